package com.pd.sdk;

import android.content.Context;

import com.learnium.RNDeviceInfo.JHDeviceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Device facts the app sets at start (such as isRoot), the device token, the folder of the hot
 * tab icons, and the app config's store.
 */
public class DeviceIdProvider {
    private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();
    private final Map<String, Object> deviceInfo = new HashMap<>();
    private String tabIconPath;

    public static DeviceIdProvider getInstance() {
        return INSTANCE;
    }

    public static ConfigManager getConfigStore() {
        return ConfigManager.getInstance();
    }

    public void putDeviceInfo(Map<String, Object> info) {
        deviceInfo.putAll(info);
    }

    public Map<String, Object> getDeviceInfo() {
        return deviceInfo;
    }

    public String getToken(Context context) {
        return JHDeviceManager.getDeviceId(context);
    }

    public void setTabIconPath(String path) {
        tabIconPath = path;
    }

    public String getTabIconPath() {
        return tabIconPath;
    }
}
