package com.pd.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;

/**
 * Helper for accessing features in {@link ViewGroup}.
 */
public final class ViewGroupCompat {

    /**
     * Layout mode in which child views are laid out by their clip bounds.
     */
    public static final int LAYOUT_MODE_CLIP_BOUNDS = 0;

    /**
     * Layout mode in which child views are laid out by their optical bounds.
     */
    public static final int LAYOUT_MODE_OPTICAL_BOUNDS = 1;

    /**
     * Returns ViewGroup's own mode value, which is LAYOUT_MODE_CLIP_BOUNDS or
     * LAYOUT_MODE_OPTICAL_BOUNDS.
     */
    public static int getLayoutMode(@NonNull ViewGroup group) {
        return group.getLayoutMode();
    }

    public static int getNestedScrollAxes(@NonNull ViewGroup group) {
        return group.getNestedScrollAxes();
    }

    public static boolean isTransitionGroup(@NonNull ViewGroup group) {
        return group.isTransitionGroup();
    }

    /**
     * Deprecated pass-through; calling the ViewGroup method directly has the same effect.
     */
    @Deprecated
    public static boolean onRequestSendAccessibilityEvent(ViewGroup group, View child, AccessibilityEvent event) {
        return group.onRequestSendAccessibilityEvent(child, event);
    }

    @Deprecated
    public static void setMotionEventSplittingEnabled(ViewGroup group, boolean split) {
        group.setMotionEventSplittingEnabled(split);
    }

    /**
     * The mode is passed through unchecked; use one of the two constants above.
     */
    public static void setLayoutMode(@NonNull ViewGroup group, int mode) {
        group.setLayoutMode(mode);
    }

    public static void setTransitionGroup(@NonNull ViewGroup group, boolean isTransitionGroup) {
        group.setTransitionGroup(isTransitionGroup);
    }
}
