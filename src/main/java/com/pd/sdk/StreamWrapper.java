package com.pd.sdk;

import java.io.OutputStream;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * 	Wraps output streams and exposes related objects.
 */
public interface StreamWrapper {
	/**
	 * Wraps the given output stream.
	 **/
	OutputStream wrapStream(OutputStream out);

	/**
	 * Neither accessor takes a stream, so both work without calling wrapStream.
	 */
	AlgorithmIdentifier getReader();

	Pair2 getWriter();
}
