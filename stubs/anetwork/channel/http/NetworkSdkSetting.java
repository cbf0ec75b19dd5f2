// Stand-in for the Alibaba network SDK (anetwork): NetworkSdkSetting, holds the application context the SDK was initialised with.
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {

    public static volatile Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
