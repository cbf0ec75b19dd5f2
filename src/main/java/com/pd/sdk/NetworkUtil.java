/*
 * Classifies the active network as none, ethernet, Wi-Fi, a mobile generation or unknown, reading
 * the connection type first and only for mobile data its radio subtype.
 */
package com.pd.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.solneria.rn.device_info.netInfo.NetworkType;

/**
 * Kind of the active network, from its type and, for mobile data, its radio subtype.
 */
public class NetworkUtil {

    public static NetworkType getNetworkType(Context context) {
        // Connectivity is checked first, so a disconnected device reports NETWORK_NO whatever its
        // last type.
        if (!NetworkUtils.isConnected(context)) {
            return NetworkType.NETWORK_NO;
        }
        // Any type other than ethernet, Wi-Fi or mobile falls to NETWORK_UNKNOWN.
        switch (NetworkUtils.getActiveType(context)) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile data is graded by subtype; for example TYPE_MOBILE with subtype LTE
                // returns NETWORK_4G.
                return getMobileType(NetworkUtils.getActiveSubtype(context));
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    private static NetworkType getMobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            // IWLAN, mobile data carried over Wi-Fi, is graded with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            // Subtypes not listed, such as NETWORK_TYPE_UNKNOWN, give NETWORK_UNKNOWN rather than
            // a guessed generation.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
