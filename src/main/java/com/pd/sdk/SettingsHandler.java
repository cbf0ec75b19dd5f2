package com.pd.sdk;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * <p>Handles action-based settings requests.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SettingsHandler {

    /**
     * @param activity the context of the current activity.
     */
    void attachContext(@NonNull Context activity);

    /**
     * @param settingsBundle custom bundle for a particular request.
     * @return true if this handler can handle the given request specified by
     * {@code settingsBundle}.
     */
    boolean shouldHandle(@Nullable Bundle settingsBundle);

    /**
     * Handles the given action.
     *
     * @param action         the action that is being requested.
     * @param settingsBundle custom bundle for that particular action.
     */
    boolean handleAction(@NonNull String action, @Nullable Bundle settingsBundle);

}
