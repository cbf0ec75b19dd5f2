/*
 * Runnable that carries one response's code and headers. When run, it first stores them as a
 * ResponseHeader on the repeater and then reports them to the remote listener.
 */
package com.pd.sdk;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableNetworkListener;

import java.util.List;
import java.util.Map;

/**
 * Records the response's code and headers on the repeater and passes them to the listener.
 */
public class ResponseCodeDispatch implements Runnable {

    public final ResponseRepeater repeater;
    public final ParcelableNetworkListener listener;
    public final int code;
    public final Map<String, List<String>> headers;

    public ResponseCodeDispatch(ResponseRepeater repeater, ParcelableNetworkListener listener, int code, Map<String, List<String>> headers) {
        this.repeater = repeater;
        this.listener = listener;
        this.code = code;
        this.headers = headers;
    }

    @Override
    public void run() {
        ResponseRepeater.setResult(repeater, new ResponseHeader(code, headers));
        try {
            // A RemoteException from the listener is printed and swallowed, so the result stored
            // above stays even when the listener's process cannot be reached.
            listener.onResponseCode(code, headers);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
