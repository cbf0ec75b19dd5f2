/*
 * Sends badge-count broadcasts to every receiver that can handle an intent. On API 26 and above,
 * sendBadgeUpdate first tries a copy whose action is the shortcutbadger update action. It falls
 * back to the caller's intent only when that copy resolves to no receivers.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

public class BadgeBroadcaster {

    public static List<ResolveInfo> queryBroadcastReceivers(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // A null from the package manager becomes an empty list, so callers can test size without
        // a null check.
        return resolveInfos == null ? Collections.emptyList() : resolveInfos;
    }

    public static void sendBadgeUpdate(Context context, Intent origin) throws ShortcutBadgeException {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean sent = false;
        if (sdkInt >= 26) {
            Intent copy = new Intent(origin);
            copy.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                broadcastIntent(context, copy);
                sent = true;
            } catch (ShortcutBadgeException ex) {
                // fallback
            }
        }
        if (sent)
            return;

        // Reached below API 26 or after the copy found no receivers; a failure here propagates to
        // the caller.
        broadcastIntent(context, origin);
    }

    public static void broadcastIntent(Context context, Intent intent) throws ShortcutBadgeException {
        List<ResolveInfo> receivers = BadgeBroadcaster.queryBroadcastReceivers(context, intent);
        // This zero-receiver throw is what sendBadgeUpdate catches to trigger its fallback.
        if (receivers.size() == 0)
            throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());

        for (ResolveInfo resolveInfo : receivers) {
            // for each receiver, intent should be distinct
            Intent copy = new Intent(intent);
            if (resolveInfo != null) {
                String resolvePackageName = resolveInfo.activityInfo.packageName;
                // Targeting one package makes each broadcast explicit to that receiver's app.
                copy.setPackage(resolvePackageName);
                context.sendBroadcast(copy);
            }
        }
    }
}
