/*
 * Tests how getUserLocation on the RNUserLocation module from CustomReactPackage settles. The
 * module first asks for location permission through the current screen, then uses the GPS fix,
 * falls back to the network fix, and rejects with a code when neither is available. Providers,
 * last known fixes and granted permissions are all set through Robolectric shadows.
 */
package com.pd.sdk;

import static com.pd.sdk.TestApp.answerPermissions;
import static com.pd.sdk.TestApp.idle;
import static com.pd.sdk.TestApp.module;
import static com.pd.sdk.TestApp.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** RNUserLocation as the app's CustomReactPackage builds it, over shadowed location providers. */
@RunWith(RobolectricTestRunner.class)
public class RNUserLocationNativeModuleTest {

    /**
     * A shadow of the app's location manager, through which each test turns providers on and sets
     * their last known fixes.
     */
    private final ShadowLocationManager providers = shadowOf(
            (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));

    private static RNUserLocationNativeModule userLocation() {
        return module(CustomReactPackage.class, "RNUserLocation");
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static TestPromise locate(RNUserLocationNativeModule module) {
        TestPromise result = new TestPromise();
        // No options are passed. The promise is returned after idle(), so callers read it as it
        // stands then.
        module.getUserLocation(null, result);
        idle();
        return result;
    }

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void locationResolvesFromTheGpsFix() {
        startMain();
        grantLocation();
        providers.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        providers.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.2, 121.5));

        ReadableMap location = (ReadableMap) locate(userLocation()).value;
        // Latitude and longitude come back as strings, not numbers.
        assertEquals("31.2", location.getString("latitude"));
        assertEquals("121.5", location.getString("longitude"));
    }

    /** GPS first, then the network; no fix rejects with the reason code, as does a refused permission. */
    @Test
    public void locationFallsBackToTheNetworkOrRejects() {
        RNUserLocationNativeModule module = userLocation();
        // With no main screen started yet, the call rejects with "-1".
        assertEquals("-1", locate(module).code);
        Activity activity = startMain();
        TestPromise refused = locate(module);
        // Refusing the permission request also rejects with "-1".
        answerPermissions(activity, false);
        assertEquals("-1", refused.code);

        grantLocation();
        providers.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        providers.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // GPS is on but has no fix, so the network fix supplies the answer.
        providers.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 30.5, 114.3));
        assertEquals("30.5", ((ReadableMap) locate(module).value).getString("latitude"));

        // With both providers on but no fix in either, the call rejects with code "2" and this
        // message.
        providers.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        TestPromise waiting = locate(module);
        assertEquals("2", waiting.code);
        assertEquals("获取定位失败", waiting.message);

        // Once the network provider is off, leaving only GPS without a fix, the code becomes "0".
        providers.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals("0", locate(module).code);
    }
}
