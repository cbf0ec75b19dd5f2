package com.pd.sdk;

import android.app.Notification;

import androidx.annotation.RestrictTo;

/**
 * Provides access to the {@link android.app.Notification.Builder} used for constructing
 * a notification.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface NotificationBuilderProvider {
    /**
     * @return instance of {@link android.app.Notification.Builder} that is used for constructing
     * notification.
     */
    Notification.Builder getNotificationBuilder();
}
