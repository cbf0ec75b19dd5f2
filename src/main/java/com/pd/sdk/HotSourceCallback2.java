package com.pd.sdk;

/**
 * Progress (0..100) of the React Native hot update, then its completion.
 */
public interface HotSourceCallback2 {
    void onProgress(int progress);

    void onComplete();
}
