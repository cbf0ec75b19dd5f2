package com.pd.sdk;

/**
 * Told when an unzip task ends: whether it succeeded, and the folder it unpacked into.
 */
public interface UnZipCallBack {
    void onUnzipComplete(boolean isSuccess, String path);
}
