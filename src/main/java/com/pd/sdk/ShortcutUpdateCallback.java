package com.pd.sdk;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

/**
 * Callback for changes to the list of shortcuts. Every method does nothing by default.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class ShortcutUpdateCallback {

    /** Indicates that all shortcuts have been cleared from the list. */
    @AnyThread
    public void onAllCleared() {}

    /**
     * Indicates that some shortcuts have been removed from the list.
     *
     * @param shortcuts Ids of the removed shortcuts.
     */
    @AnyThread
    public void onRemoved(@NonNull List<String> shortcuts) {}

    /**
     * Indicates that some shortcuts have been added to the list.
     *
     * @param shortcuts Added shortcuts.
     */
    @AnyThread
    public void onAdded(@NonNull List<androidx.core.content.pm.ShortcutInfoCompat> shortcuts) {}

    /**
     * Indicates that some shortcuts in the list have been updated.
     *
     * @param shortcuts Updated shortcuts.
     */
    @AnyThread
    public void onUpdated(@NonNull List<androidx.core.content.pm.ShortcutInfoCompat> shortcuts) {}

    /**
     * Indicates that some shortcuts have been disabled.
     *
     * @param shortcuts Ids of the disabled shortcuts.
     */
    @AnyThread
    public void onDisabled(@NonNull List<String> shortcuts) {}
}
