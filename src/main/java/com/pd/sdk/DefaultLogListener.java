package com.pd.sdk;

import android.util.Log;

/**
 * Writes the HTTP client's request lines to the debug log when the SDK is in debug mode.
 */
public class DefaultLogListener implements HttpLogListener {
    @Override
    public void log(String message) {
        if (SdkConfig.getInstance().debugMode) {
            Log.d("HttpClient", message);
        }
    }
}
