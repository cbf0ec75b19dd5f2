/*
 * Exposes device, app and navigation-bar operations to JavaScript as a React Native native module.
 * Fixed facts are collected into the map returned by getTypedExportedConstants, while the other
 * methods answer through a Promise. Window changes are posted to the UI thread. The first color
 * change stores the bar's starting color in instance fields so that
 * recoverSystemNavigationBarColor can restore it. Phone identifiers are read only after a runtime
 * permission request, and every listener callback resolves the promise, with an empty string when
 * access is refused or fails or the Android version is excluded.
 */
package com.solneria.rn.device_info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.solneria.rn.NativeCPDeviceInfoSpec;
import com.solneria.util.permission.OnBasePermissionGrantedListener;
import com.solneria.util.permission.PermissionManager;
import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.pd.sdk.LogValidator;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CPDeviceInfo extends NativeCPDeviceInfoSpec {

    /**
     * Returned by getName, so JavaScript finds this module under the key "CPDeviceInfo".
     */
    public static final String NAME = "CPDeviceInfo";
    public static final String LOG_TYPE = "DeviceInfo";

    // 隐藏虚拟导航栏时使用的 flag 值
    private static final int UI_FLAG_HIDE_NAV_BAR =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * Becomes true once systemNavigationBarColor holds the window's own color. Only the first
     * changeNavigationBarColor run sets it, and nothing resets it.
     */
    private boolean initSystemColor = false;
    // 默认导航按键颜色
    private int systemNavigationBarColor = Color.WHITE;
    /**
     * Kept for starting activities and for looking up the current activity in the permission
     * flows.
     */
    private ReactApplicationContext reactContext;

    public CPDeviceInfo(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }


    //获取packageInfo
    private PackageInfo getPackageInfo() throws Exception {
        // Flags 0 asks for no extra package data. A lookup failure is thrown to
        // getTypedExportedConstants, which then reports "unknown".
        return getReactApplicationContext().getPackageManager().getPackageInfo(getReactApplicationContext().getPackageName(), 0);

    }

    //获取WifiInfo
    @SuppressLint("MissingPermission")
    private WifiInfo getWifiInfo() {
        // Returns null when the service lookup yields null, and getMacAddressSync turns that into
        // an empty string.
        WifiManager wifiManager = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            return wifiManager.getConnectionInfo();
        } else {
            return null;
        }
    }

    @Override
    public void changeNavigationBarColor(ReadableMap params, Promise promise) {
        String color = params.getString("color");
        // Window changes must run on the main thread, so this method returns at once and the
        // promise settles later inside the Runnable.
        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        // With no current activity there is no window, so the promise rejects with
                        // code "-1" and no state changes.
                        if (getCurrentActivity() == null) { promise.reject("-1", "当前页面不存在"); return; }
                        Window window = getCurrentActivity().getWindow();
                        // Only the first call records the color. Later calls would otherwise
                        // capture the custom color and make recovery a no-op. Capture happens
                        // before parsing, so a malformed first color still records the original.
                        if (!initSystemColor) {
                            systemNavigationBarColor = window.getNavigationBarColor();
                            initSystemColor = true;
                        }
                        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB". Any
                        // other text rejects the promise.
                        try {
                            window.setNavigationBarColor(Color.parseColor(color));
                        } catch (IllegalArgumentException e) {
                            promise.reject("-1", "颜色格式错误");
                            return;
                        }
                        promise.resolve(true);
                    }
                });

    }

    @Override
    public void getAppCurrentMemory(Promise promise) {
        promise.resolve(LogValidator.formatMemory(JHDeviceManager.getAppCurrentMemory(getReactApplicationContext())));
    }

    @Override
    public void getDeviceAvailableMemory(Promise promise) {
        promise.resolve(LogValidator.formatMemory(JHDeviceManager.getDeviceAvailableMemory(getReactApplicationContext())));
    }

    /**
     * Maps the helper's status to a map. "IS_SUPPORTED" becomes code "SUCCESS", and any other
     * status string is passed through as the code. biometryType is "TouchID" in both branches. The
     * map feeds the biologicalInfo constant.
     */
    public WritableMap getBiologicalInfo() {
        String biologicalInfo = JHDeviceManager.getBiologicalInfo(getReactApplicationContext());
        WritableMap map = Arguments.createMap();
        if ("IS_SUPPORTED".equals(biologicalInfo)) {
            map.putString("code", "SUCCESS");
            map.putString("biometryType", "TouchID");
        } else {
            map.putString("biometryType", "TouchID");
            map.putString("code", biologicalInfo);
        }
        return map;
    }

    @Override
    public void getDeviceId(Promise promise) {
        // A non-empty static deviceId is returned directly. The getter is called only when isEmpty
        // reports it blank.
        if (LogValidator.isEmpty(JHDeviceManager.deviceId)) {
            promise.resolve(JHDeviceManager.getDeviceId(getReactApplicationContext()));
        } else {
            promise.resolve(JHDeviceManager.deviceId);
        }
    }

    /**
     * 开启系统设置界面
     */
    @Override
    public void openSystemSetting(ReadableMap params, Promise promise) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // The context here is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from such a context. The promise resolves as soon as the launch is
        // requested, not when the user returns.
        reactContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        promise.resolve(true);
    }

    /**
     * 获取ICCID
     *
     * @param promise promise.resolve(ICCID); 获取成功  promise.resolve(""); 无权限或系统版本不支持
     */
    @Override
    public void getICCID(Promise promise) {
        // On Android 10 (Q) and later the promise resolves "" without any permission prompt. Below
        // Q, READ_PHONE_STATE is requested first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionManager permissionManager = PermissionManager.getInstance(reactContext.getCurrentActivity());
            permissionManager.requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, new OnBasePermissionGrantedListener(reactContext.getCurrentActivity()) {
                @Override public void onGranted() {
                    // Reads through whatever activity is current when the grant arrives, which may
                    // differ from the one that made the request.
                    promise.resolve(JHDeviceManager.getICCID(CPDeviceInfo.this.reactContext.getCurrentActivity()));
                }

                @Override public void onRefuse(List<String> deniedList) {
                    promise.resolve("");
                }

                @Override public void onFail(List<String> deniedList) {
                    // Keeps the base listener's failure handling before answering "", so the
                    // caller sees the same result as a refusal.
                    super.onFail(deniedList);
                    promise.resolve("");
                }
            });
        } else {
            promise.resolve("");
        }
    }

    /**
     * 获取IMEI
     *
     * @param promise promise.resolve(IMEI); 获取成功  promise.resolve(""); 无权限或系统版本不支持
     */
    @Override
    public void getIMEI(Promise promise) {
        // Same version gate and permission flow as getICCID, only the value read on grant differs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionManager permissionManager = PermissionManager.getInstance(reactContext.getCurrentActivity());
            permissionManager.requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, new OnBasePermissionGrantedListener(reactContext.getCurrentActivity()) {
                @Override public void onGranted() {
                    promise.resolve(JHDeviceManager.getIMEI(CPDeviceInfo.this.reactContext.getCurrentActivity()));
                }

                @Override public void onRefuse(List<String> deniedList) {
                    promise.resolve("");
                }

                @Override public void onFail(List<String> deniedList) {
                    super.onFail(deniedList);
                    promise.resolve("");
                }
            });
        } else {
            promise.resolve("");
        }
    }

    /**
     * 获取IMSI
     *
     * @param promise promise.resolve(IMSI); 获取成功  promise.resolve(""); 无权限或系统版本不支持
     */
    @Override
    public void getIMSI(Promise promise) {
        // Same version gate and permission flow as getICCID, returning the IMSI on grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionManager permissionManager = PermissionManager.getInstance(reactContext.getCurrentActivity());
            permissionManager.requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, new OnBasePermissionGrantedListener(reactContext.getCurrentActivity()) {
                @Override public void onGranted() {
                    promise.resolve(JHDeviceManager.getIMSI(CPDeviceInfo.this.reactContext.getCurrentActivity()));
                }

                @Override public void onRefuse(List<String> deniedList) {
                    promise.resolve("");
                }

                @Override public void onFail(List<String> deniedList) {
                    super.onFail(deniedList);
                    promise.resolve("");
                }
            });
        } else {
            promise.resolve("");
        }
    }

    /**
     * 获取设备mac地址
     *
     * @param promise promise.resolve(mac地址);
     */
    @Override
    public void getMacAddress(Promise promise) {
        // Delegates to the synchronous reader, so the promise always resolves and never rejects.
        promise.resolve(getMacAddressSync());
    }

    public String getMacAddressSync() {
        // The WifiInfo MAC, or "" without WifiInfo, is the fallback. A matching wlan0 interface
        // below overwrites it.
        WifiInfo wifiInfo = getWifiInfo();
        String macAddress = wifiInfo != null ? wifiInfo.getMacAddress() : "";
        // 获取无线mac 地址
        if (getReactApplicationContext().checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED) {
            try {
                // Any exception from enumerating interfaces is swallowed, leaving whichever value
                // was set last.
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    // Only the interface named wlan0, in any letter case, is considered, and every
                    // other interface is skipped.
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        // A wlan0 with no hardware address clears the result to "", even if
                        // WifiInfo supplied a value.
                        if (macBytes == null) {
                            macAddress = "";
                            continue;
                        }
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02X on a Byte treats negatives as unsigned, so byte -1 prints "FF".
                            // Six bytes such as 10, 27, 44, 61, 78, 95 build "0A:1B:2C:3D:4E:5F:".
                            res1.append(String.format("%02X:", b));
                        }
                        // Drops the trailing colon, giving 17 characters for six bytes. An empty
                        // array leaves "".
                        if (res1.length() > 0) res1.deleteCharAt(res1.length() - 1);
                        macAddress = res1.toString();
                    }
                }
            } catch (Exception ex) {
            }
        }
        return macAddress;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public Map<String, Object> getTypedExportedConstants() {
        // versionCode becomes a decimal string, so 42 gives "42". If the package lookup throws,
        // the value is "unknown".
        String buildNumber;
        try {
            PackageInfo packageInfo = getPackageInfo();
            buildNumber = Integer.toString(packageInfo.versionCode);

        } catch (Exception e) {
            buildNumber = "unknown";
        }
        // Booleans from the helper are sent as 1 or 0, while isTablet stays a boolean false.
        // uniqueId and deviceType are fixed values.
        Map<String, Object> constants = new HashMap<>();
        //添加默认值
        constants.put("uniqueId", "");
        constants.put("bundleId", getReactApplicationContext().getPackageName());
        constants.put("systemName", JHDeviceManager.getSystemName());
        constants.put("systemVersion", JHDeviceManager.getSystemVersion());
        constants.put("buildNumber", buildNumber);
        constants.put("packageName", JHDeviceManager.getPackageName(getReactApplicationContext()));
        constants.put("appName", JHDeviceManager.getAppName(getReactApplicationContext()));
        constants.put("appVersion", JHDeviceManager.getAppVersion(getReactApplicationContext()));
        constants.put("brand", android.os.Build.BRAND);
        constants.put("model", JHDeviceManager.getModel());
        constants.put("resolution", JHDeviceManager.getResolution(getReactApplicationContext()));
        constants.put("statusBarHeight", JHDeviceManager.getStatusBarHeight(getReactApplicationContext()));
        constants.put("density", JHDeviceManager.getDensity(getReactApplicationContext()));
        constants.put("biologicalInfo", getBiologicalInfo());
        // isRoot true gives 1, and false gives 0.
        constants.put("isRoot", JHDeviceManager.isRoot() ? 1 : 0);
        constants.put("deviceVendor", JHDeviceManager.getDeviceVendor());
        constants.put("deviceType", "Handset");
        // Inverted: an emulator gives 0 and anything else gives 1.
        constants.put("isRealDevice", !JHDeviceManager.isEmulator() ? 1 : 0);
        constants.put("deviceTotalMemory", LogValidator.formatMemory(JHDeviceManager.getDeviceTotalMemory(getReactApplicationContext())));
        constants.put("appMaxAvailableMemory", LogValidator.formatMemory(JHDeviceManager.getAppMaxAvailableMemory()));
        constants.put("isTablet", false);
        return constants;
    }


    @Override
    public void getUMPN(Promise promise) {
        // Below Android 11 (R) the number needs READ_PHONE_STATE, and from R on it needs
        // READ_PHONE_NUMBERS. Unlike getICCID there is no version cutoff, so every version
        // prompts.
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? new String[]{
                Manifest.permission.READ_PHONE_STATE
        } : new String[]{
                Manifest.permission.READ_PHONE_NUMBERS
        };
        PermissionManager permissionManager = PermissionManager.getInstance(reactContext.getCurrentActivity());
        permissionManager.requestPermission(permissions, new OnBasePermissionGrantedListener(reactContext.getCurrentActivity()) {
            @Override public void onGranted() {
                // Resolves with the helper's result read through the current activity at grant
                // time.
                promise.resolve(JHDeviceManager.getUMPN(CPDeviceInfo.this.reactContext.getCurrentActivity()));
            }

            @Override public void onRefuse(List<String> deniedList) {
                promise.resolve("");
            }

            @Override public void onFail(List<String> deniedList) {
                super.onFail(deniedList);
                // Refusal and failure both resolve "", so callers cannot tell them apart from a
                // blank number.
                promise.resolve("");
            }
        });
    }

    /**
     * 恢复系统原导航栏颜色
     *
     * @param promise promise.resolve(true); 恢复成功
     */
    @Override
    public void recoverSystemNavigationBarColor(Promise promise) {
        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        if (getCurrentActivity() == null) { promise.reject("-1", "当前页面不存在"); return; }
                        Window window = getCurrentActivity().getWindow();
                        // Restores the color captured by the first changeNavigationBarColor. If
                        // that never ran, the field still holds its default Color.WHITE.
                        window.setNavigationBarColor(systemNavigationBarColor);
                        promise.resolve(true);
                    }
                });
    }

    /**
     * 隐藏虚拟导航栏
     *
     * @param promise promise.resolve(true); 隐藏成功
     */
    @Override
    public void hideNavigationBar(Promise promise) {
        // The catch covers only posting the Runnable. Errors thrown later inside run() on the UI
        // thread are not caught here.
        try {
            UiThreadUtil.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Without a current activity there is no window: the promise rejects.
                            if (getCurrentActivity() != null) {
                                // The layout flags keep content from resizing when the bar hides.
                                // IMMERSIVE_STICKY lets a swipe show the bars briefly before they
                                // hide again.
                                getCurrentActivity()
                                        .getWindow()
                                        .getDecorView().setSystemUiVisibility(UI_FLAG_HIDE_NAV_BAR);
                                promise.resolve(true);
                            } else {
                                promise.reject("-1", "当前页面不存在");
                            }
                        }
                    });
        } catch (IllegalViewOperationException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示虚拟导航栏
     *
     * @param promise promise.resolve(true); 显示成功
     */
    @Override
    public void showNavigationBar(Promise promise) {
        try {
            UiThreadUtil.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (getCurrentActivity() != null) {
                                // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears all four flags set
                                // by hideNavigationBar at once, including the layout ones.
                                getCurrentActivity()
                                        .getWindow()
                                        .getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                                promise.resolve(true);
                            } else {
                                // Mirrors hideNavigationBar: without a current activity the
                                // promise rejects with code "-1".
                                promise.reject("-1", "当前页面不存在");
                            }
                        }
                    });
        } catch (IllegalViewOperationException e) {
            e.printStackTrace();
        }

    }
}
