/*
 * Static location helpers for Android. requestLocation stores the caller's callback, the system
 * LocationManager and one reused SingleLocationListener in static fields. It asks GPS, then the
 * network provider, for a single update and delivers a cached last-known fix at once when one
 * exists. Later fixes reach the same callback through the listener, which reads those fields back
 * through the getters, until stopLocation detaches it. The other methods open location settings,
 * prompt the user to go there, build a low-power Criteria and reverse-geocode coordinates.
 */
package com.pd.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.solneria.util.dialog.AlertDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位
 */

public class LocationUtils {
    /**
     * Every member is static, so construction always throws.
     */
    public LocationUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * onLocationReceived gets a last-known fix available immediately; onLocationChanged gets fixes
     * that arrive later from a requested update.
     */
    public interface LocationCallback {
        void onLocationReceived(Location location);

        void onLocationChanged(Location location);
    }

    /**
     * Overwritten by each requestLocation call, so only the most recent callback receives fixes.
     */
    public static LocationCallback callback;

    public static LocationManager locationManager;

    public static SingleLocationListener singleListener;
    public static class SingleLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (LocationUtils.getCallback() != null) {
                LocationUtils.getCallback().onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        @SuppressLint("MissingPermission")
        public void onProviderEnabled(String provider) {
            if (LocationUtils.getLocationManager() != null && LocationUtils.getSingleListener() != null) {
                // Re-requests a single fix from a provider turned on after the request, but only
                // while requestLocation's state is still set; stopLocation nulls the manager, so
                // this then does nothing.
                LocationUtils.getLocationManager().requestSingleUpdate(provider, LocationUtils.getSingleListener(), null);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * 打开位置设置
     *
     * @param context 上下文
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 手动定位
     *
     */
    @SuppressLint("MissingPermission")
    public static int requestLocation(Context context, LocationCallback listener) {
        // Returns 0 when no callback is given or no provider is enabled, and 1 when a cached fix
        // was delivered at once. It returns 2 when the network provider is on but has no cached
        // fix, so the result arrives later through onLocationChanged.
        if (listener == null) {
            return 0;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationUtils.callback = listener;
        if (singleListener == null) {
            singleListener = new SingleLocationListener();
        }
        // Each enabled provider gets a single-update request with a null looper, so the fix is
        // delivered on the calling thread, which must have a Looper.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // 通过GPS获取位置
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, singleListener, null);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The single update stays requested after a cached fix is returned, so the callback
            // can also get onLocationChanged later.
            if (location != null) {
                callback.onLocationReceived(location);
                return 1;
            }
        }
        // Reached when GPS is off or has no cached fix. With GPS on, no cached fix and the network
        // off, the result is 0 while the GPS request stays pending.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // 通过网络获取位置
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, singleListener, null);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                callback.onLocationReceived(location);
                return 1;
            }
            // 等待网络定位结果
            return 2;
        }
        return 0;
    }

    public static LocationCallback getCallback() {
        return callback;
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }

    public static SingleLocationListener getSingleListener() {
        return singleListener;
    }

    //停止定位
    public static void stopLocation(){
        // The listener is removed and dropped only when both are set, while the manager is always
        // cleared; the callback keeps its last value.
        if (locationManager != null && singleListener != null) {
            // 移除监听器
            locationManager.removeUpdates(singleListener);
            singleListener = null;
        }
        locationManager = null;
    }

    /**
     * 缺少位置权限，提醒打开位置服务
     * @param context 上下文
     */
    public static void showLocationDialog(final Context context){
        AlertDialog dialog = new AlertDialog(context, false);
        dialog.setMessage("无法定位，请打开定位服务");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到系统位置设置界面
                openLocationSettings(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取地址信息
     *
     * @param context  上下文
     * @param latitude 纬度
     * @param longitude 经度
     * @return 地址信息
     */
    public static Address getAddress(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one result. Coordinates outside -90..90 latitude or -180..180
            // longitude make Geocoder throw IllegalArgumentException, which is not caught here. An
            // IOException or an empty result yields null.
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                return addressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建匹配条件
     *
     * @return 匹配条件
     */
    public static Criteria createCriteria() {
        Criteria criteria = new Criteria();                       //创建Criteria对象
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);           //设置为大致坐标
        criteria.setSpeedRequired(false);                         //设置是否要求速度
        criteria.setCostAllowed(false);                           //设置是否允许运营商收费
        criteria.setBearingRequired(false);                       //设置是否需要方位信息
        criteria.setAltitudeRequired(false);                      //设置是否需要海拔信息
        criteria.setPowerRequirement(Criteria.POWER_LOW);         //设置对电源的需求
        return criteria;
    }

    /**
     * 获取国家名称
     *
     * @param context   上下文
     * @param latitude  纬度
     * @param longitude 经度
     * @return 国家名称
     */
    public static String getCountryName(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        // Returns "unknown" only when no address is found; a found address without a country name
        // gives null.
        return address == null ? "unknown" : address.getCountryName();
    }

    /**
     * 获取地区
     *
     * @param context   上下文
     * @param latitude  纬度
     * @param longitude 经度
     * @return 地区
     */
    public static String getLocality(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return address == null ? "unknown" : address.getLocality();
    }

    /**
     * 获取街道
     *
     * @param context   上下文
     * @param latitude  纬度
     * @param longitude 经度
     * @return 街道
     */
    public static String getAddressLine(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        // getAddressLine(0) returns null when the found address has no lines.
        return address == null ? "unknown" : address.getAddressLine(0);
    }

}
