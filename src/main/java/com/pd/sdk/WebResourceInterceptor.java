/*
 * Abstract hook that maps a WebView resource request to a response, or to null, and is annotated
 * to run on a worker thread.
 */
package com.pd.sdk;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * WebView 资源请求工作类
 */
public abstract class WebResourceInterceptor {

    @Nullable
    @WorkerThread
    public abstract WebResourceResponse shouldInterceptRequest(
            @NonNull WebResourceRequest webResourceRequest);

}
