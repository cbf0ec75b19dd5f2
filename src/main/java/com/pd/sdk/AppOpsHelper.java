/*
 * Wraps AppOpsManager calls so that each method picks a call that exists on the running API level.
 * Api29Impl holds the calls used from Android Q on, and checkOpCompat only reaches them after its
 * version check. Below Q, checkOpCompat instead notes a proxy op through noteProxyOpNoThrowCompat.
 * Below M, the proxy methods return MODE_IGNORED and permissionToOpCompat returns null without
 * touching the system service.
 */
package com.pd.sdk;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class AppOpsHelper {

    /**
     * Mirrors of the {@link AppOpsManager} mode values.
     */
    public static final int MODE_ALLOWED = AppOpsManager.MODE_ALLOWED;
    public static final int MODE_IGNORED = AppOpsManager.MODE_IGNORED;
    public static final int MODE_ERRORED = AppOpsManager.MODE_ERRORED;
    public static final int MODE_DEFAULT = AppOpsManager.MODE_DEFAULT;

    /**
     * Only reached after an SDK_INT check for Q, so these platform calls are never made on older
     * versions.
     */
    @RequiresApi(29)
    public static class Api29Impl {

        @DoNotInline
        @Nullable
        public static AppOpsManager getAppOpsManager(@NonNull Context context) {
            return context.getSystemService(AppOpsManager.class);
        }

        @DoNotInline
        public static int checkOpNoThrow(
                @Nullable AppOpsManager appOpsManager,
                @NonNull String appOp,
                int targetUid,
                @NonNull String targetPackageName) {
            // A missing manager is reported as MODE_IGNORED, so callers see the op as not allowed
            // instead of getting an exception.
            if (appOpsManager == null) {
                return MODE_IGNORED;
            }
            return appOpsManager.checkOpNoThrow(appOp, targetUid, targetPackageName);
        }

        @DoNotInline
        @NonNull
        public static String getOpPackageName(@NonNull Context context) {
            return context.getOpPackageName();
        }
    }

    public static int checkOpCompat(
            @NonNull Context context,
            int targetUid,
            @NonNull String op,
            @NonNull String targetPackageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Check the calling uid first, then the target uid under this package's op name.
            AppOpsManager appOpsManager = Api29Impl.getAppOpsManager(context);
            int result = Api29Impl.checkOpNoThrow(appOpsManager,
                    op,
                    Binder.getCallingUid(),
                    targetPackageName);
            // For example, if the caller check gives MODE_IGNORED, that value is returned at once;
            // only MODE_ALLOWED leads to the second check, whose mode becomes the result.
            return (result == AppOpsManager.MODE_ALLOWED) ? Api29Impl.checkOpNoThrow(appOpsManager,
                    op,
                    targetUid,
                    Api29Impl.getOpPackageName(context)) : result;
        }
        // Below Q this records a proxy op rather than only checking it, and below M it returns
        // MODE_IGNORED.
        return noteProxyOpNoThrowCompat(context, op, targetPackageName);
    }


    public static int noteOpCompat(@NonNull Context context, @NonNull String op, int uid,
                                   @NonNull String packageName) {
        AppOpsManager appOpsManager =
                (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // AppOpsManager.noteOp throws a SecurityException when the mode is MODE_ERRORED.
        return appOpsManager.noteOp(op, uid, packageName);
    }



    public static int noteOpNoThrowCompat(@NonNull Context context, @NonNull String op, int uid,
                                          @NonNull String packageName) {
        AppOpsManager appOpsManager =
                (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Unlike noteOpCompat, this returns MODE_ERRORED instead of throwing.
        return appOpsManager.noteOpNoThrow(op, uid, packageName);
    }




    public static int noteProxyOpCompat(
            @NonNull Context context,
            @NonNull String op,
            @NonNull String proxiedPackageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
            return appOpsManager.noteProxyOp(op, proxiedPackageName);
        }
        // Proxy ops are noted only from M on, so older versions report MODE_IGNORED.
        return AppOpsManager.MODE_IGNORED;
    }



    @Nullable
    public static String permissionToOpCompat(@NonNull String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // AppOpsManager returns null here for a permission that has no matching op.
            return AppOpsManager.permissionToOp(permission);
        }
        return null;
    }




    public static int noteProxyOpNoThrowCompat(
            @NonNull Context context,
            @NonNull String op,
            @NonNull String proxiedPackageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
            // Same as noteProxyOpCompat, except that an errored mode is returned rather than
            // thrown.
            return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
        }
        return AppOpsManager.MODE_IGNORED;
    }
}
