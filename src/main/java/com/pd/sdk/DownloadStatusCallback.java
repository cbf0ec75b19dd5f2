package com.pd.sdk;

import android.content.Context;

/**
 * Status of one system DownloadManager download, as DownloadProgressObserver reads it.
 */
public interface DownloadStatusCallback {
    void onPending();

    void onRunning(int totalBytes, int currentBytes);

    void onPaused(int reason, String msg);

    void onSuccessful();

    void onFailed(int reason, String errMsg);

    void onComplete(Context context, String apkFilePath);
}
