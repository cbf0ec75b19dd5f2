package com.pd.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Utility methods for getting state of network connectivity.
 */
public class NetworkUtils {

    /**
     * Returned by getActiveType and getActiveSubtype when there is no active network. As a result,
     * every type and subtype check below reads false in that case. getActiveTypeOrDefault uses -1
     * instead.
     */
    public static final int INVALID_VALUE = -1231545315;

    /**
     * Checks if active network connection is Wi-Fi.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected via Wi-Fi, otherwise false.
     */
    public static boolean isWifi(@NonNull Context context) {
        // Compares the type of the active network only, so a Wi-Fi link that exists but is not the
        // active network gives false.
        return ConnectivityManager.TYPE_WIFI == getActiveType(context);
    }

    /**
     * Counts WIFI_STATE_ENABLING as enabled, so a radio still switching on already reads true.
     * DISABLING, DISABLED and UNKNOWN read false.
     */
    public static boolean isWifiEnabledState(Context context) throws Exception {
        int wifiState = getWifiState(context);
        return wifiState == WifiManager.WIFI_STATE_ENABLING
                || wifiState == WifiManager.WIFI_STATE_ENABLED;
    }

    /**
     * Calls setWifiEnabled only when the current state differs from the requested one. Because
     * ENABLING counts as enabled, asking to enable while the radio is turning on makes no call.
     * Throws when the Wi-Fi service is absent.
     */
    public static boolean setWifiEnabledIfNeeded(Context context, boolean enable) throws Exception {
        WifiManager wifiManager = null;
        boolean ret = isWifiEnabledState(context);
        if (ret != enable) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wifiManager.setWifiEnabled(enable);
        }
        return true;
    }

    /**
     * Throws rather than returning a sentinel when the Wi-Fi service is unavailable, so callers
     * must handle Exception.
     */
    public static int getWifiState(Context context) throws Exception {
        WifiManager wifiManager =(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager == null)
            throw new Exception("wifi device not found!");
        return wifiManager.getWifiState();
    }

    /**
     * Checks if connectivity for active network is Mobile.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected using mobile network, otherwise false.
     */
    public static boolean isMobile(@NonNull Context context) {
        return ConnectivityManager.TYPE_MOBILE == getActiveType(context);
    }

    /**
     * Checks if the mobile network is connected, whether or not it is the active network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if the mobile network is connected, otherwise false.
     */
    public static boolean isMobileNetworkConnected(@NonNull Context context) {
        // Asks for the mobile network by type directly, so this is true even while Wi-Fi is the
        // active network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileNetwork != null && mobileNetwork.isConnected();
    }

    /**
     * Checks if connectivity for active network is Wi-Max.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if active network is Wi-Max, otherwise false.
     */
    public static boolean isWimax(@NonNull Context context) {
        return ConnectivityManager.TYPE_WIMAX == getActiveType(context);
    }

    /**
     * Checks if connectivity for active network is Mobile Supl.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if Mobile Supl is active connection, otherwise false.
     */
    public static boolean isMobileSupl(@NonNull Context context) {
        return ConnectivityManager.TYPE_MOBILE_SUPL == getActiveType(context);
    }

    /**
     * Checks if connectivity for active network is MMS.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if active network is MMS, otherwise false.
     */
    public static boolean isMobileMms(@NonNull Context context) {
        return ConnectivityManager.TYPE_MOBILE_MMS == getActiveType(context);
    }

    /**
     * Checks if connectivity for active network is Dun.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if active network is Dun, otherwise false.
     */
    public static boolean isMobileDun(@NonNull Context context) {
        return ConnectivityManager.TYPE_MOBILE_DUN == getActiveType(context);
    }

    /**
     * Checks if connectivity for active network is Hipri.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if active network is Hipri, otherwise false.
     */

    public static boolean isMobileHipri(@NonNull Context context) {
        return ConnectivityManager.TYPE_MOBILE_HIPRI == getActiveType(context);
    }

    /**
     * Checks if connectivity for active network is Bluetooth.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected using bluetooth, otherwise false.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static boolean isBluetooth(@NonNull Context context) {
        return ConnectivityManager.TYPE_BLUETOOTH == getActiveType(context);
    }

    /**
     * Checks if connectivity for active network is Ethernet.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected using ethernet, otherwise false.
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static boolean isEthernet(@NonNull Context context) {
        return ConnectivityManager.TYPE_ETHERNET == getActiveType(context);
    }

    /**
     * Checks if connectivity for active network is Dummy.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected using dummy network, otherwise false.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean isDummy(@NonNull Context context) {
        return ConnectivityManager.TYPE_DUMMY == getActiveType(context);
    }

    /**
     * Checks if connected to 3G, LTE or higher.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if network is 3G or better, otherwise false.
     */
    public static boolean isThreeGOrBetter(@NonNull Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        // Reads the radio's current network type from TelephonyManager, not the active connection,
        // so this can return true while data goes over Wi-Fi. With no telephony service it returns
        // false.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            // GPRS, EDGE, CDMA, 1xRTT, IDEN, UNKNOWN and any type not listed above fall here and
            // read as below 3G.
            default:
                return false;
        }
    }

    /**
     * Checks if device is considered to be using a High Speed network such as HSDPA or UMTS.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to a High speed network, otherwise false.
     */
    public static boolean isHighSpeedConnection(@NonNull Context context) {
        // Each helper queries ConnectivityManager on its own, so the two checks may see different
        // active networks if connectivity changes between them.
        return isHsdpa(context) || isUmts(context);
    }

    /**
     * Checks if device is considered to be using an EVDO network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to an EVDO network, otherwise false.
     */
    public static boolean isEvdoConnection(@NonNull Context context) {
        return isEvdo0(context) || isEvdoA(context) || isEvdoB(context);
    }

    /**
     * Checks if device is considered to be using a GPRS network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to a GPRS network, otherwise false.
     */
    public static boolean isGprsConnection(@NonNull Context context) {
        return isGprs(context);
    }

    /**
     * Checks if device is considered to be using a CDMA network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to a CDMA network, otherwise false.
     */
    public static boolean isCdmaConnection(@NonNull Context context) {
        return isCdma(context);
    }

    /**
     * Checks if device is considered to be using an EDGE network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to an EDGE network, otherwise false.
     */
    public static boolean isEdgeConnection(@NonNull Context context) {
        return isEdge(context);
    }

    /**
     * Checks if device is currently CONNECTED to a network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to a network, otherwise false.
     */
    public static boolean isConnected(@NonNull Context context) {
        // getActiveState returns null when there is no active network, so this and the other state
        // checks below are all false then. isStateUnknown does not cover the no-network case.
        return NetworkInfo.State.CONNECTED == getActiveState(context);
    }

    /**
     * Checks if device is currently DISCONNECTED to a network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if disconnected from a network, otherwise false.
     */
    public static boolean isDisconnected(@NonNull Context context) {
        return NetworkInfo.State.DISCONNECTED == getActiveState(context);
    }

    /**
     * Checks if device is currently CONNECTING to a network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connecting to a network, otherwise false.
     */
    public static boolean isConnecting(@NonNull Context context) {
        return NetworkInfo.State.CONNECTING == getActiveState(context);
    }

    /**
     * Checks if device is currently DISCONNECTING from a network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if disconnecting from a network, otherwise false.
     */
    public static boolean isDisconnecting(@NonNull Context context) {
        return NetworkInfo.State.DISCONNECTING == getActiveState(context);
    }

    /**
     * Checks if device is currently SUSPENDED connected from a network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if suspended from network, otherwise false.
     */
    public static boolean isSuspended(@NonNull Context context) {
        return NetworkInfo.State.SUSPENDED == getActiveState(context);
    }

    /**
     * Checks if device is currently UNKNOWN connection to a network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connection to a network is unknown, otherwise false.
     */
    public static boolean isStateUnknown(@NonNull Context context) {
        return NetworkInfo.State.UNKNOWN == getActiveState(context);
    }

    /**
     * Checks if device is connected to EVDO A Network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to EVDO A network, otherwise false.
     */
    public static boolean isEvdoA(@NonNull Context context) {
        // Subtype checks compare against whatever network is active. They describe the cellular
        // technology only when the active network is mobile.
        return TelephonyManager.NETWORK_TYPE_EVDO_A == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to Evdo 0.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to Evdo 0 network, otherwise false.
     */
    public static boolean isEvdo0(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_EVDO_0 == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to Enhanced Data GSM Environment (EDGE) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to EDGE network, otherwise false.
     */
    public static boolean isEdge(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_EDGE == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to Code Division Multiple Access (CDMA) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to CDMA network, otherwise false.
     */
    public static boolean isCdma(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_CDMA == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to General Packet Radio Service (GPRS) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to GPRS network, otherwise false.
     */
    public static boolean isGprs(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_GPRS == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to Evolution - Data Optimized revision B (EVDO B) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to EVDO B network, otherwise false.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isEvdoB(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_EVDO_B == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to evolved High Rate Packet Data (EHRPD) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to EHRPD network, otherwise false.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isEhrpd(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_EHRPD == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to 1xRTT network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to 1xRTT network, otherwise false.
     */
    public static boolean is1xRtt(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_1xRTT == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to IDEN network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to IDEN network, otherwise false.
     */

    public static boolean isIden(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_IDEN == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to Long Term Evolution (LTE) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to LTE network, otherwise false.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isLte(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_LTE == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to High Speed Uplink Packet Access (HSUPA) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to HSUPA network, otherwise false.
     */
    public static boolean isHsupa(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_HSUPA == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to Universal Mobile Telecommunications System (UMTS) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to UMTS network, otherwise false.
     */
    public static boolean isUmts(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_UMTS == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to High Speed Packet Access (HSPA) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to HSPA network, otherwise false.
     */
    public static boolean isHspa(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_HSPA == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to High-Speed Downlink Packet Access (HSDPA) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to HSDPA network, otherwise false.
     */
    public static boolean isHsdpa(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_HSDPA == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to Evolved High-Speed Packet Access (HSPA+) network.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to HSPA+ network, otherwise false.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static boolean isHspaPlus(@NonNull Context context) {
        return TelephonyManager.NETWORK_TYPE_HSPAP == getActiveSubtype(context);
    }

    /**
     * Checks if device is connected to a network whose subtype isn't known.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if connected to a network whose type is unknown, otherwise false.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isUnknownSubtype(@NonNull Context context) {
        // Returns false when there is no active network, because INVALID_VALUE is what gets
        // compared then.
        return TelephonyManager.NETWORK_TYPE_UNKNOWN == getActiveSubtype(context);
    }

    /**
     * Method used to get active network subtype.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return subtype present only when connected to mobile network.
     */
    public static int getActiveSubtype(@NonNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null ? activeNetwork.getSubtype() : INVALID_VALUE;
    }

    /**
     * Method used to get active network state.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return {@link NetworkInfo.State} of the active network.
     */
    public static NetworkInfo.State getActiveState(@NonNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // Null stands for no active network; callers comparing with == get false rather than an
        // exception.
        return activeNetwork != null ? activeNetwork.getState() : null;
    }

    /**
     * Returns ConnectivityManager.getActiveNetworkInfo().isAvailable()
     * checks if connected to a network and does not actually test
     * the network connectivity.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return true if the active network is available, false if it is not
     * or getActiveNetworkInfo() returns null.
     */
    public static boolean isActiveNetworkAvailable(@NonNull Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * Method used to get active network type.
     *
     * @param context context whose application's {@link Context#getSystemService(String)} is called.
     * @return network type for the active connection.
     */
    public static int getActiveType(@NonNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null ? activeNetwork.getType() : INVALID_VALUE;
    }


    /**
     * 获取本地IP函数
     */
    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address in the order interfaces and addresses are
            // enumerated. It may be IPv6 or link-local and may belong to any interface. Returns
            // null when none exists or enumeration throws SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enAddress = networkInterface.getInetAddresses(); enAddress.hasMoreElements(); ) {
                    InetAddress address = enAddress.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Labels returned by getNetworkTypeName; callers compare against these constants.
     */
    public static final String WIFI = "wifi";
    public static final String NETWORK_EG = "eg";
    public static final String NETWORK_2G = "2g";
    public static final String NETWORK_WAP = "wap";
    public static final String DISCONNECT = "disconnect";
    public static final String UNKNOWN = "unknown";

    /**
     * 获取网络状态的类型名称
     */
    public static String getNetworkTypeName(Context ctx) {
        // Starts as DISCONNECT, so a missing manager, no active network, or a network not yet
        // connected all report "disconnect".
        String type = DISCONNECT;
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return type;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return type;
        }
        final String typeName = networkInfo.getTypeName();
        // Matched on the type name case-insensitively rather than on the numeric type.
        if ("WIFI".equalsIgnoreCase(typeName)) {
            type = WIFI;
        } else if ("MOBILE".equalsIgnoreCase(typeName)) {
            // A set default proxy host marks the connection as "wap" whatever its generation. Only
            // without one does isThreeGOrBetter split "eg" from "2g".
            final String proxyHost = Proxy.getDefaultHost();
            if (TextUtils.isEmpty(proxyHost)) {
                type = isThreeGOrBetter(ctx) ? NETWORK_EG : NETWORK_2G;
            } else {
                type = NETWORK_WAP;
            }
        } else {
            // Ethernet, Bluetooth and every other type that is neither Wi-Fi nor mobile land here.
            type = UNKNOWN;
        }
        return type;
    }

    /**
     * Unlike getActiveType, this tolerates a null ConnectivityManager. It reports -1, not
     * INVALID_VALUE, when no active network is found.
     */
    public static int getActiveTypeOrDefault(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager == null ? null : manager.getActiveNetworkInfo();
        return activeNetwork == null ? -1 : activeNetwork.getType();
    }
}
