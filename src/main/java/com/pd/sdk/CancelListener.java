/*
 * One no-argument callback, onCancel, so it can be written as a lambda.
 */
package com.pd.sdk;

public interface CancelListener {
    void onCancel();
}
