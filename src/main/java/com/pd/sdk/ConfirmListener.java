/*
 * One no-argument callback, onConfirm, so it can be written as a lambda.
 */
package com.pd.sdk;

public interface ConfirmListener {
    void onConfirm();
}
