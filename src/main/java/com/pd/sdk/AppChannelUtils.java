package com.pd.sdk;

import android.content.Context;

/**
 * The distribution channel: the manifest meta-data UMENG_CHANNEL, "" if none.
 */
public class AppChannelUtils {
    public static final String CHANNEL = "UMENG_CHANNEL";

    public static String getChannel(Context context) {
        return ChannelReader.metaData(context, CHANNEL);
    }
}
