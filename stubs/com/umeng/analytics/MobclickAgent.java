// Stand-in for Umeng analytics' MobclickAgent: there is no analytics service here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onKillProcess(Context context) {
    }
}
