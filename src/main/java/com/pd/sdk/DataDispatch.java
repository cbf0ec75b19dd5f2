/*
 * A Runnable that hands one received body fragment to a listener in another process, so the
 * delivery can be queued on whichever executor runs it.
 */
package com.pd.sdk;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.ParcelableNetworkListener;

/**
 * Passes one received body fragment to the listener.
 */
public class DataDispatch implements Runnable {

    public final ResponseRepeater repeater;
    public final int index;
    public final ByteArray data;
    public final int total;
    public final ParcelableNetworkListener listener;

    public DataDispatch(ResponseRepeater repeater, int index, ByteArray data, int total, ParcelableNetworkListener listener) {
        this.repeater = repeater;
        // The sequence number and the total are passed to the listener exactly as given, with no
        // checks.
        this.index = index;
        this.data = data;
        this.total = total;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // A RemoteException, for example from a listener whose process has died, is printed
            // and swallowed, so that fragment is not delivered.
            listener.onDataReceived(index, total, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
