/*
 * Static helpers that read the app's own PackageInfo for its version code and name, read the
 * stored user string from preferences, and start the system installer for an APK file.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's own package facts (version, package name), the signed-in user, and installing an APK.
 */
public class UserStore {

    public static final String USER_STORE = "user_store";
    public static final String USER_KEY = "user";

    /**
     * Flags 0 request only the basic package info. NameNotFoundException yields null, so the
     * version getters fall back to 0 and "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The signed-in user as stored by UserInfoManager, "" when nobody is signed in.
     */
    public static String getUser(Context context) {
        // Read from the preference file "user_store" under the key "user", with "" as the default.
        return PreferenceHelper.getString(context, USER_STORE, USER_KEY, "");
    }

    public static void installApk(Context context, File apkFile, String authority) {
        // FileProvider turns the file into a content URI. The authority must match a provider that
        // covers apkFile's path, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, authority, apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK is needed when the
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startInstall(Context context, File apkFile, String authority) {
        installApk(context, apkFile, authority);
    }
}
