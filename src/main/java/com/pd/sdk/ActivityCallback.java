package com.pd.sdk;

import android.app.Activity;

/**
 * Activity 回调
 */
public interface ActivityCallback {

    /**
     * Activity 回调
     *
     * @param activity activity
     */
    void onActivity(Activity activity);
}
