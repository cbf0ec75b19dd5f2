/*
 * Declares two accessors: one returns an int, the other a BigInteger.
 */
package com.pd.sdk;

import java.math.BigInteger;

public interface NumberSource {
    int getIntValue();

    BigInteger getBigIntegerValue();
}
