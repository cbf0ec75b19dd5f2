/*
 * Asks at run time for coarse and fine location permission on the current activity and, once it is
 * granted, starts a location request whose callbacks settle a React Native promise with the
 * coordinates. The permission listener's onGranted starts LocationUtils.requestLocation and then
 * checks the code it returns. onFail rejects the promise with code "-1". Each location callback
 * puts latitude and longitude into a map as strings and resolves the promise with it.
 */
package com.pd.sdk;

import android.location.Location;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.solneria.util.permission.OnBasePermissionGrantedListener;
import com.solneria.util.permission.PermissionManager;

import java.util.List;

public class LocationFetcher {
    public static void requestLocation(final ReactApplicationContext reactContext,
                                          final Promise promise) {

        // Both the permission manager and the listener are built from whatever activity the React
        // context holds at the moment of this call.
        PermissionManager.getInstance(reactContext.getCurrentActivity())
                .requestPermission(
                        new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"},
                        new OnBasePermissionGrantedListener(reactContext.getCurrentActivity()) {
                            @Override
                            public void onGranted() {
                                // The returned code is checked only after the request has started.
                                // Codes 0 and 2 reject the promise with that code as a string, and
                                // any other code leaves settling the promise to the location
                                // callbacks.
                                int result = LocationUtils.requestLocation(
                                        reactContext,
                                        new LocationUtils.LocationCallback() {
                                            @Override
                                            public void onLocationReceived(Location location) {
                                                // A null location returns without touching the
                                                // promise, so the promise stays pending unless a
                                                // later callback brings a location.
                                                if (null == location) {
                                                    return;
                                                }
                                                if (promise != null) {
                                                    WritableMap locationMap = Arguments.createMap();
                                                    // Coordinates are turned into strings by
                                                    // concatenation, so a latitude of 31.5 is sent as
                                                    // "31.5".
                                                    locationMap.putString("latitude",
                                                            location.getLatitude()
                                                                    + "");
                                                    locationMap.putString("longitude",
                                                            location.getLongitude()
                                                                    + "");
                                                    promise.resolve(locationMap);
                                                }

                                            }

                                            // Handles later updates the same way as
                                            // onLocationReceived, resolving with the same two-key
                                            // map.
                                            @Override
                                            public void onLocationChanged(Location location) {
                                                if (null == location) {
                                                    return;
                                                }
                                                if (promise != null) {
                                                    WritableMap locationMap = Arguments.createMap();
                                                    locationMap.putString("latitude",
                                                            location.getLatitude()
                                                                    + "");
                                                    locationMap.putString("longitude",
                                                            location.getLongitude()
                                                                    + "");
                                                    promise.resolve(locationMap);
                                                }
                                            }
                                        });

                                if (result == 0 || result == 2) {
                                    if (promise != null) {
                                        promise.reject(result + "", "获取定位失败");
                                    }
                                }
                            }

                            // Reached when any requested permission is refused; the list of failed
                            // permissions is ignored and the code is always "-1".
                            @Override
                            public void onFail(List<String> failPermissions) {
                                if (promise != null) {
                                    promise.reject("-1", "权限获取失败");
                                }
                            }
                        });

    }
}
