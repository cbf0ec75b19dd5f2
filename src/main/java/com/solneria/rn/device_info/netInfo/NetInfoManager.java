/*
 * Keeps one shared set of device network details. Local IP, MAC and SSID come from an HTTP reply
 * to the configured url, while the operator name, network type and IPv4 address are read from the
 * system on each call. startListening registers the shared connectivity receiver, adds an observer
 * to it and sends the request with this object as the callback. onSuccess and onFailure then fill
 * or clear the three reply values. setUrl must be called before startListening, or no request is
 * sent.
 */
package com.solneria.rn.device_info.netInfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.pd.sdk.HttpUtil;
import com.pd.sdk.LogValidator;
import com.pd.sdk.NetStateChangeObserver;
import com.pd.sdk.NetworkUtil;
import com.pd.sdk.RequestCallback;
import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

public class NetInfoManager implements RequestCallback {

    public static final String TAG = "NetInfoManager";

    public String localIp = "";

    public String mac = "";

    public String ssid = "";

    public String netType = "";

    public String operatorName = "";

    public String url = "";

    public static NetInfoManager instance;

    /**
     * Creates the single instance on first use; the second null check inside the class lock stops
     * two threads that both saw null from each creating one.
     */
    public static NetInfoManager getInstance() {
        if (instance == null) {
            synchronized (NetInfoManager.class) {
                if (instance == null) {
                    instance = new NetInfoManager();
                }

            }
        }
        return instance;
    }

    public void startListening(final Context context, NetStateChangeObserver listener) {
        //注册网络监听广播
        NetStateChangeReceiver.register(context);
        //注册网络状态变更监听器
        NetStateChangeReceiver.addListener(listener);

        // The manager itself is the callback, so the reply lands in onSuccess or onFailure below.
        requestInfo(this);
    }

    public String getSsid() {
        return LogValidator.isEmpty(ssid) ? "" : ssid;
    }

    public String getOperatorName(Context context) {
        // While JHDeviceManager.isConformance is false, the telephony service is not queried and
        // the cached operatorName is left untouched.
        if (!JHDeviceManager.isConformance) {
            return "";
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            operatorName = tm.getNetworkOperatorName();
        }

        if (LogValidator.isEmpty(operatorName)) {
            operatorName = "";
        }

        return operatorName;
    }

    public String getMac() {
        return LogValidator.isEmpty(mac) ? "" : mac;
    }

    public void requestInfo(RequestCallback listener) {
        // With an empty url this does nothing, and the cached IP, MAC and SSID keep whatever they
        // held.
        if (LogValidator.isNotEmpty(url)) {
            HttpUtil.request(url, null, listener);
        }
    }

    public String getLocalIp() {
        return LogValidator.isEmpty(localIp) ? "" : localIp;
    }

    public String getNetType(Context context) {
        // Each call overwrites the cached netType with a fresh reading, replacing any value given
        // to setNetType.
        netType = NetworkUtil.getNetworkType(context).toString();

        return LogValidator.isEmpty(netType) ? "" : netType;
    }

    public String getIpv4Address() {
        String hostIP = "";
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet4Address) {
                        if (!ia.isLoopbackAddress()) {
                            hostIP = ia.getHostAddress().toString();
                            return hostIP;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        return hostIP;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String jsonData) {
        NetResponse response = NetResponse.fromJson(jsonData);
        // An unparsable reply or one without info clears all three values, as a failure does.
        if (response != null && response.getInfo() != null) {
            setLocalIp(response.getInfo().getIp());
            setMac(response.getInfo().getMac());
            setSsid(response.getInfo().getSsid());
        } else {
            setLocalIp("");
            setMac("");
            setSsid("");
        }

    }

    @Override
    public void onFailure(String error) {
        setLocalIp("");
        setMac("");
        setSsid("");
    }

    public void stopListening(Context context, NetStateChangeObserver listener) {
        // The observer is removed before the receiver is unregistered. If unregistering throws,
        // for instance because the receiver was never registered, the error is logged as an
        // application warning instead of propagating to the caller.
        try {
            //移除监听器
            NetStateChangeReceiver.removeListener(listener);
            //反注册广播
            NetStateChangeReceiver.unregister(context);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> map = new HashMap<>();
            map.put("desc", "网络监听移除异常");
            // Concatenating with "" turns a null exception message into the text "null" rather
            // than storing null in the map.
            map.put("exception", "" + e.getLocalizedMessage());
            LogCollectorManager.sharedInstance().recordWarn(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), map);
        }
    }
}
