/*
 * Callback that receives two integers in a single onPair notification.
 */
package com.pd.sdk;

public interface PairListener {
    void onPair(int first, int second);
}
