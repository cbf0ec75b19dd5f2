/*
 * Serves a React Native module. Most getters resolve their promise at once from the NetInfoManager
 * singleton or from the last known location; getIpAddress may send a request first. The
 * constructor registers this module as the network observer. On a connect, the manager requests
 * the info again with itself as the callback; on a disconnect, it is given a failure.
 */
package com.solneria.rn.device_info.netInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pd.sdk.LocationUtils;
import com.pd.sdk.NetStateChangeObserver;
import com.pd.sdk.RequestCallback;
import com.solneria.rn.NativeNetInfoModuleSpec;

/**
 * Network facts for JavaScript from NetInfoManager. It listens to network changes and asks the
 * server for the client IP again after each reconnect.
 */
public class NetInfoModule extends NativeNetInfoModuleSpec implements NetStateChangeObserver {

    public NetInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Passes this module as the observer, so the manager's listener drives onNetConnected and
        // onNetDisconnected below.
        NetInfoManager.getInstance().startListening(reactContext, this);
    }

    @Override
    public void getCarrier(Promise promise) {
        promise.resolve(NetInfoManager.getInstance().getOperatorName(getReactApplicationContext()));
    }

    @Override
    public void getLocalIpAddress(Promise promise) {
        promise.resolve(NetInfoManager.getInstance().getIpv4Address());
    }

    /**
     * The client IP the server saw; asked for again when none is known yet.
     */
    @Override
    public void getIpAddress(Promise promise) {
        NetInfoManager manager = NetInfoManager.getInstance();
        // Answers from memory when an IP is already known or when no server url is set; in that
        // second case the empty IP is returned. A request is sent only otherwise.
        if (!manager.getLocalIp().isEmpty() || manager.url.isEmpty()) {
            promise.resolve(manager.getLocalIp());
            return;
        }
        manager.requestInfo(new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                // The manager handles the answer first so that getLocalIp reflects it; on failure
                // the promise also resolves, never rejects, with whatever IP the manager then
                // holds.
                manager.onSuccess(json);
                promise.resolve(manager.getLocalIp());
            }

            @Override
            public void onFailure(String error) {
                manager.onFailure(error);
                promise.resolve(manager.getLocalIp());
            }
        });
    }

    @Override
    public void getCountry(Promise promise) {
        Location location = getLastLocation();
        // Without a fix the string "unknown" is returned; otherwise LocationUtils turns the
        // coordinates into a country name.
        promise.resolve(location == null ? "unknown"
                : LocationUtils.getCountryName(getReactApplicationContext(), location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void getArea(Promise promise) {
        Location location = getLastLocation();
        promise.resolve(location == null ? "unknown"
                : LocationUtils.getLocality(getReactApplicationContext(), location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void getIpType(Promise promise) {
        promise.resolve(NetInfoManager.getInstance().getNetType(getReactApplicationContext()));
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // The manager is its own callback here, so its onSuccess or onFailure handles the answer
        // and no promise waits on it.
        NetInfoManager.getInstance().requestInfo(NetInfoManager.getInstance());
    }

    @Override
    public void onNetDisconnected() {
        NetInfoManager.getInstance().onFailure("disconnected");
    }

    /**
     * Last known fix, GPS first; null without one or without location permission.
     */
    @SuppressLint("MissingPermission")
    private Location getLastLocation() {
        LocationManager lm = (LocationManager) getReactApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Asks the network provider only when GPS has no fix; an IllegalArgumentException for
            // an unavailable provider also yields null.
            return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
