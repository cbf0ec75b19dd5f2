package com.pd.sdk;

import com.solneria.rn.device_info.netInfo.NetworkType;

/**
 * Told by NetStateChangeReceiver when the network type changes.
 */
public interface NetStateChangeObserver {
    void onNetConnected(NetworkType networkType);

    void onNetDisconnected();
}
