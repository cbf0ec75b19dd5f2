/*
 * Checks the biometric native module as CustomReactPackage builds it, with Robolectric's shadowed
 * FingerprintManager deciding what the module sees. Each step sets sensor state on the shadow,
 * calls a module method with a TestPromise, then makes the shadow report an outcome. It then reads
 * the promise's resolved map or its rejection code. The sensor state has to be set before the call
 * that reads it, and authentication stays pending until the shadow reports.
 */
package com.pd.sdk;

import static com.pd.sdk.TestApp.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.hardware.fingerprint.FingerprintManager;

import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** BiologicalModule as the app's CustomReactPackage builds it, over a shadowed fingerprint sensor. */
@RunWith(RobolectricTestRunner.class)
public class BiologicalNativeModuleTest {

    private ShadowFingerprintManager sensor;

    @Before
    public void findSensor() {
        // Runs before each test, so the field holds the shadow of the current application's
        // fingerprint service that the module will query.
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    /**
     * Looks the module up by name in a freshly built package, so each call yields a new module
     * instance.
     */
    private static BiologicalNativeModule biological() {
        return module(CustomReactPackage.class, "BiologicalModule");
    }

    @Test
    public void fingerprintResolvesOrRejects() {
        // Hardware present and one enrolled finger are both needed for getInfo to resolve with
        // SUCCESS and the TouchID type.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        BiologicalNativeModule module = biological();

        TestPromise info = new TestPromise();
        module.getInfo(null, info);
        assertEquals("SUCCESS", ((ReadableMap) info.value).getString("code"));
        assertEquals("TouchID", ((ReadableMap) info.value).getString("biometryType"));

        TestPromise success = new TestPromise();
        module.authenticateBiological(null, success);
        // Nothing settles the promise until the shadow delivers a success or failure callback.
        assertFalse(success.settled());
        sensor.authenticationSucceeds();
        assertEquals("SUCCESS", ((ReadableMap) success.value).getString("code"));

        TestPromise failure = new TestPromise();
        module.authenticateBiological(null, failure);
        sensor.authenticationFails();
        assertEquals("AUTHENTICATION_FAILED", failure.code);
    }

    /** No sensor or no finger rejects with that reason; a cancel or a new attempt ends the pending one. */
    @Test
    public void authenticationEndsWithoutSensorOrOnCancel() {
        // No hardware has been set in this test, so the first call rejects at once with
        // NOT_SUPPORTED.
        BiologicalNativeModule module = biological();
        TestPromise noSensor = new TestPromise();
        module.authenticateBiological(null, noSensor);
        assertEquals("NOT_SUPPORTED", noSensor.code);
        sensor.setIsHardwareDetected(true);
        TestPromise noFinger = new TestPromise();
        module.authenticateBiological(null, noFinger);
        assertEquals("NOT_ENROLLED", noFinger.code);

        sensor.setDefaultFingerprints(1);
        TestPromise first = new TestPromise();
        // The first attempt is still pending when the second starts, and starting the second
        // rejects the first with CANCELED.
        module.authenticateBiological(null, first);
        TestPromise second = new TestPromise();
        module.authenticateBiological(null, second);
        assertEquals("CANCELED", first.code);
        TestPromise cancel = new TestPromise();
        // The cancel call resolves its own promise with true and rejects the attempt still
        // pending, here the second.
        module.cancelAuthenticateBiological(null, cancel);
        assertEquals(true, cancel.value);
        assertEquals("CANCELED", second.code);
    }
}
