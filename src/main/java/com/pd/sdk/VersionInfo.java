package com.pd.sdk;

public class VersionInfo {

	public VersionSequence version;

	public VersionInfo(VersionSequence versionInfo) {
		version = versionInfo;
	}

	/**
	 * Pads to at least three digits. Values of 1000 or more stay wider, and negatives still get
	 * two leading zeros.
	 */
	public final String padNumber(int value) {
		if (value < 10)
			return "00" + value;
		if (value < 100)
			return "0" + value;

		return Integer.toString(value);
	}

	public int getBuild() {
		Asn1Integer x;
		x = version.getBuild();

		return ((x != null) ? x.getValue().intValue() : 0);
	}

	public int getMinor() {
		Asn1Integer x;
		x = version.getMinor();

		return ((x != null) ? x.getValue().intValue() : 0);
	}

	public int getMajor()
	{
		Asn1Integer x;
		x = version.getMajor();

		return ((x != null) ? x.getValue().intValue() : 0);
	}

	public final int toInt(Asn1Integer x) {
		return ((x != null) ? x.getValue().intValue() : 0);
	}

	@Override
	public String toString() {
		// Major 2, minor 5 and build 13 give "2.005013"; a missing part reads as 0.
		return getMajor() + "." + padNumber(getMinor()) + padNumber(getBuild());
	}

}
