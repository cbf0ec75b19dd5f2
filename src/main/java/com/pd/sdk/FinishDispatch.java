/*
 * A task that hands a finish event to a network listener when run; a RemoteException from the
 * listener is printed and not rethrown, so the thread running the task carries on.
 */
package com.pd.sdk;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableNetworkListener;

/**
 * Tells the listener that the request has finished.
 */
public class FinishDispatch implements Runnable {

    public final ResponseRepeater repeater;
    public final DefaultFinishEvent event;
    public final ParcelableNetworkListener listener;

    public FinishDispatch(ResponseRepeater repeater, DefaultFinishEvent event, ParcelableNetworkListener listener) {
        this.repeater = repeater;
        this.event = event;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            listener.onFinished(event);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
