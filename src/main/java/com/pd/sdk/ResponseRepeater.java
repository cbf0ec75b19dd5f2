/*
 * Relays response-code, data and finish events to a remote parcelable listener, wrapping each
 * event in a dispatch Runnable. dispatchToHandler runs the Runnable at once when the ThreadChecker
 * reports synchronous. Otherwise it hands the Runnable to HandlerDispatcher, keyed by the tag's
 * hash, or by the object's own hash when there is no tag. onFinished clears the listener, so later
 * events are dropped. The static accessors expose tag, result, the streaming flag and the handler
 * to code that holds an instance.
 */
package com.pd.sdk;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

/**
 * Forwards network response events to a remote listener, either inline or through the dispatcher.
 */
public class ResponseRepeater implements NetworkResponseListener {
    public String tag;
    public anetwork.channel.aidl.ParcelableNetworkListener listener;
    public ResponseHeader result = null;
    public boolean streaming = false;
    public ThreadChecker handler;


    public ResponseRepeater(anetwork.channel.aidl.ParcelableNetworkListener listener, ThreadChecker handler) {
        this.listener = listener;
        this.handler = handler;
        if (listener != null) {
            try {
                // Bit value 8 in the listener state turns streaming on. If the remote call throws,
                // the exception is swallowed and streaming stays false.
                if ((listener.getListenerState() & 8) != 0) {
                    streaming = true;
                }
            } catch (RemoteException e) {
            }
        }
    }


    @Override
    public void onResponseCode(final int i, final Map<String, List<String>> map) {
        // Reads the field once into a local, so the null check and the dispatch use the same
        // listener even if the field is cleared later.
        final anetwork.channel.aidl.ParcelableNetworkListener listener = this.listener;
        if (ALog.isPrintLog(2)) {
            ALog.i("anet.Repeater", "[onResponseCode]", this.tag);
        }
        if (listener != null) {
            dispatchToHandler(new ResponseCodeDispatch(this, listener, i, map));
        }
    }


    @Override
    public void onDataReceived(final int i, final int i2, final ByteArray byteArray) {
        anetwork.channel.aidl.ParcelableNetworkListener listener = this.listener;
        if (listener != null) {
            dispatchToHandler(new DataDispatch(this, i, byteArray, i2, listener));

        }
    }

    @Override
    public void onFinished(final DefaultFinishEvent defaultFinishEvent) {
        if (ALog.isPrintLog(2)) {
            ALog.i("anet.Repeater", "[onFinish] ", tag);
        }
        final anetwork.channel.aidl.ParcelableNetworkListener listener = this.listener;
        if (listener != null) {
            FinishDispatch dispatch = new FinishDispatch(this, defaultFinishEvent, listener);
            RequestStatistic requestStat = defaultFinishEvent.rs;
            if (requestStat != null) {
                // Stamps the time on the request statistics before the Runnable is handed off, so
                // the value marks the moment of dispatch rather than the moment the callback runs.
                requestStat.rspCbDispatch = System.currentTimeMillis();
            }
            dispatchToHandler(dispatch);
        }
        // Cleared even when the listener was already null, so any later onResponseCode or
        // onDataReceived call finds null and sends nothing.
        this.listener = null;
    }

    public final void dispatchToHandler(Runnable runnable) {
        if (this.handler.isSynchronous()) {
            runnable.run();
        } else {
            // Repeaters whose tags are equal get the same dispatch key; an untagged repeater falls
            // back to its identity hash.
            HandlerDispatcher.dispatch(this.tag != null ? this.tag.hashCode() : hashCode(), runnable);
        }
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public static String getTag(ResponseRepeater responseRepeater) {
        return responseRepeater.tag;
    }

    public static ResponseHeader setResult(ResponseRepeater responseRepeater, ResponseHeader result) {
        responseRepeater.result = result;
        return result;
    }

    public static ResponseHeader getResult(ResponseRepeater responseRepeater) {
        return responseRepeater.result;
    }

    public static boolean isStreaming(ResponseRepeater responseRepeater) {
        return responseRepeater.streaming;
    }

    public static ThreadChecker getHandler(ResponseRepeater responseRepeater) {
        return responseRepeater.handler;
    }
}
