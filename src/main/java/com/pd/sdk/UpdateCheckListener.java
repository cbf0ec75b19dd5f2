package com.pd.sdk;

/**
 * Told when an update check has its answer, instead of the default dialog or toast.
 */
public interface UpdateCheckListener {
    void onChecked();
}
