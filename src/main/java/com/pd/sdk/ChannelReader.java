/*
 * Reads a value from the application's manifest meta-data and turns every failure case into an
 * empty string.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The market channel the app was built for: the manifest meta-data MARKET_CHANNEL, "" if none.
 */
public class ChannelReader {
    public static final String MARKET_CHANNEL = "MARKET_CHANNEL";

    public static String getMarketChannel(Context context) {
        return metaData(context, MARKET_CHANNEL);
    }

    static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key yields "", and a value that is not a string, such
            // as a number, is turned into text by String.valueOf.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
