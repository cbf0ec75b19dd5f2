/*
 * Receives the outcome of an asynchronous disk-cache read: bytes or an error message.
 */
package com.pd.sdk;

public interface CacheReadCallback {
	public void onSuccess(byte[] buffer);
	public void onFailure(String message);
}
