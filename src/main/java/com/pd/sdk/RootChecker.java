package com.pd.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.learnium.RNDeviceInfo.JHDeviceManager;

/**
 * Whether the device is rooted: test-keys build, an su binary, or a root manager app installed.
 */
public class RootChecker {
    public static final String[] ROOT_PACKAGES = {"com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser"};
    private final Context context;

    public RootChecker(Context context) {
        this.context = context;
    }

    public boolean isRooted() {
        if (JHDeviceManager.isRoot()) {
            return true;
        }
        for (String pkg : ROOT_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
