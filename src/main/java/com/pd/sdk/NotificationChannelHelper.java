/*
 * Creates the app's default Android notification channel once, on API 26 and later.
 * createDefaultChannel moves the work to a background thread, which first checks a flag in
 * PushSettings. It then takes the channel name from a string resource, with a literal fallback,
 * and calls createChannel with the fixed id and default importance. It stores whether creation
 * succeeded back into the flag.
 */
package com.pd.sdk;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pushsdk.R;
import com.pushsdk.PushSettings;

public class NotificationChannelHelper {
    public static final String CHANNEL_ID = "Heytap PUSH";
    public static final int DEFAULT_IMPORTANCE = 3;
    public static final String DEFAULT_CHANNEL_NAME = "System Default Channel";

    public NotificationChannelHelper() {
    }

    @TargetApi(26)
    public final boolean createChannel(Context context, String id, String name, int importance) {
        boolean result = false;
        if (context != null) {
            // A null context or a null manager makes the method return false without creating
            // anything.
            NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
            if (notificationManager != null) {
                NotificationChannel channel = new NotificationChannel(id, name, importance);
                notificationManager.createNotificationChannel(channel);
                result = true;
            }
        }

        return result;
    }

    public void createDefaultChannel(final Context context) {
        // Notification channels exist only from API 26, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            ThreadUtil.runInBackground(new Runnable() {
                public void run() {
                    if (!PushSettings.getInstance().isDefaultChannelCreated()) {
                        String name = context.getString(R.string.system_default_channel);
                        if (TextUtils.isEmpty(name)) {
                            name = "System Default Channel";
                        }

                        // The literals repeat CHANNEL_ID and DEFAULT_IMPORTANCE, and 3 is
                        // NotificationManager.IMPORTANCE_DEFAULT.
                        boolean result = NotificationChannelHelper.this.createChannel(context, "Heytap PUSH",  name, 3);
                        // Storing false after a failure leaves the flag unset, so the next call
                        // tries again.
                        PushSettings.getInstance().setDefaultChannelCreated(result);
                    }
                }
            });
        }
    }
}
