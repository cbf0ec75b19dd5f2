/*
 * A Bouncy Castle Digest that also reports an int count.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.Digest;

public interface SizedSource extends Digest {

    int count();
}
