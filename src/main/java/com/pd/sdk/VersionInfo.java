/*
 * Reads a three-part version number from the seconds, millis and micros fields of a Bouncy Castle
 * Accuracy, treating any absent field as 0. It formats the result as the major number, a dot, then
 * minor and build, each zero-padded to three digits.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.tsp.Accuracy;

public class VersionInfo {

	public Accuracy version;

	public VersionInfo(Accuracy versionInfo) {
		version = versionInfo;
	}

	public final String padNumber(int value) {
		if (value < 10)
			return "00" + value;
		if (value < 100)
			return "0" + value;

		return Integer.toString(value);
	}

	public int getBuild() {
		ASN1Integer x;
		x = version.getMicros();

		// intValue keeps only the low 32 bits of a larger ASN.1 integer.
		return ((x != null) ? x.getValue().intValue() : 0);
	}

	public int getMinor() {
		ASN1Integer x;
		x = version.getMillis();

		return ((x != null) ? x.getValue().intValue() : 0);
	}

	public int getMajor()
	{
		ASN1Integer x;
		x = version.getSeconds();

		return ((x != null) ? x.getValue().intValue() : 0);
	}

	public final int toInt(ASN1Integer x) {
		return ((x != null) ? x.getValue().intValue() : 0);
	}

	@Override
	public String toString() {
		// Minor and build are joined without a separator, so major 2, minor 5 and build 17 give
		// "2.005017".
		return getMajor() + "." + padNumber(getMinor()) + padNumber(getBuild());
	}

}
