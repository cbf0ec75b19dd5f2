/*
 * Turns system connectivity broadcasts into calls on registered observers. All static methods work
 * on the one receiver held by ReceiverHolder, so its network type and observer list are shared by
 * every caller. onReceive reads the current type through NetworkUtil and passes it to
 * notifyNetChanged. That method ignores repeats, logs each change, records the new type and then
 * calls the observers.
 */
package com.solneria.rn.device_info.netInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pd.sdk.NetStateChangeObserver;
import com.pd.sdk.NetworkUtil;
import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Stays null until the first change is seen, so the first non-null type reported always counts
     * as a change.
     */
    public NetworkType currentNetType = null;
    public List<NetStateChangeObserver> listeners = new ArrayList<>();

    public static class ReceiverHolder {
        /**
         * Created when ReceiverHolder is first loaded, which happens on the first call to
         * getReceiver.
         */
        public static final NetStateChangeReceiver receiver = new NetStateChangeReceiver();

        public static NetStateChangeReceiver getReceiver() {
            return receiver;
        }
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(ReceiverHolder.getReceiver(), filter);
    }

    public static void unregister(Context context) {
        context.unregisterReceiver(ReceiverHolder.getReceiver());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //如果相等的话就说明网络状态发生了变化
            notifyNetChanged(NetworkUtil.getNetworkType(context));
        }
    }

    public final void notifyNetChanged(NetworkType netType) {
        // Repeats are dropped: a second broadcast reporting the same type as the one before it
        // produces no log entry and no callbacks.
        if (currentNetType == netType) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // A missing previous type is logged as NETWORK_UNKNOWN.
        map.put("oldNetType", currentNetType == null ? NetworkType.NETWORK_UNKNOWN.toString() : currentNetType.toString());
        map.put("newNetType", netType.toString());
        map.put("desc", "网络变化状态监听");
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.NETWORK_CHANGE.getValue(), map);

        currentNetType = netType;

        // NETWORK_NO goes to onNetDisconnected; any other type goes to onNetConnected with that
        // type.
        if (NetworkType.NETWORK_NO == netType) {
            for (NetStateChangeObserver listener : listeners) {
                listener.onNetDisconnected();
            }
        } else {
            for (NetStateChangeObserver listener : listeners) {
                listener.onNetConnected(netType);
            }
        }
    }

    public static void addListener(NetStateChangeObserver listener) {
        if (listener == null) {
            return;
        }
        // Adding the same observer twice keeps a single entry, so it is notified once per change.
        if (!ReceiverHolder.getReceiver().listeners.contains(listener)) {
            ReceiverHolder.getReceiver().listeners.add(listener);
        }
    }

    public static void removeListener(NetStateChangeObserver listener) {
        if (listener == null) {
            return;
        }

        if (ReceiverHolder.getReceiver().listeners == null) {
            return;
        }

        ReceiverHolder.getReceiver().listeners.remove(listener);
    }

}
