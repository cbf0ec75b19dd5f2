/*
 * Declares read access to two long values named high and low.
 */
package com.pd.sdk;

import androidx.annotation.RequiresApi;

@RequiresApi(21)
public interface LongPair {
    long getHigh();

    long getLow();
}
