// Stand-in for the Baidu face SDK's session log (com.baidu.idl.face.platform.common.LogHelper): collects the session's values and writes them to the device log instead of sending them.
package com.baidu.idl.face.platform.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LogHelper {
    public static final String TAG = "FaceSDK";

    private static final Map<String, Object> LOGS = new LinkedHashMap<>();
    private static final List<String> TIPS = new ArrayList<>();

    public static synchronized void clear() {
        LOGS.clear();
        TIPS.clear();
    }

    public static synchronized void addLog(String key, Object value) {
        LOGS.put(key, value);
    }

    public static synchronized void addLogWithKey(String key, Object value) {
        LOGS.put(key, value);
    }

    public static synchronized void addTipsLogWithKey(String tip) {
        TIPS.add(tip);
    }

    public static synchronized void sendLog() {
        Log.i(TAG, LOGS + " tips=" + TIPS);
    }
}
