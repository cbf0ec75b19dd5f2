package com.pd.sdk;

import android.util.Log;

/**
 * Callbacks of one download task (DownloadInfo). onComplete(T) receives the saved task.
 */
public abstract class DownloadListener<T> {

    public void onPrepare() {
    }

    public void onStart() {
    }

    public abstract void onComplete(T t);

    /** The stream ended; the saved result has already gone to onComplete(T). */
    public void onComplete() {
    }

    public void onError(Throwable e) {
        Log.w("DownloadListener", "download failed", e);
    }

    public void onProgress(long current, long total) {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
