package com.pd.sdk;

import static com.pd.sdk.DeviceTestSupport.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.hardware.fingerprint.FingerprintManager;

import com.facebook.react.bridge.ReadableMap;
import com.pd.sdk.DeviceTestSupport.Result;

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
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    private static BiologicalNativeModule biological() {
        return module(CustomReactPackage.class, "BiologicalModule");
    }

    @Test
    public void fingerprintResolvesOrRejects() {
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        BiologicalNativeModule module = biological();

        Result info = new Result();
        module.getInfo(null, info);
        assertEquals("SUCCESS", ((ReadableMap) info.value).getString("code"));
        assertEquals("TouchID", ((ReadableMap) info.value).getString("biometryType"));

        Result success = new Result();
        module.authenticateBiological(null, success);
        assertFalse(success.settled);
        sensor.authenticationSucceeds();
        assertEquals("SUCCESS", ((ReadableMap) success.value).getString("code"));

        Result failure = new Result();
        module.authenticateBiological(null, failure);
        sensor.authenticationFails();
        assertEquals("AUTHENTICATION_FAILED", failure.code);
    }

    /** No sensor or no finger rejects with that reason; a cancel or a new attempt ends the pending one. */
    @Test
    public void authenticationEndsWithoutSensorOrOnCancel() {
        BiologicalNativeModule module = biological();
        Result noSensor = new Result();
        module.authenticateBiological(null, noSensor);
        assertEquals("NOT_SUPPORTED", noSensor.code);
        sensor.setIsHardwareDetected(true);
        Result noFinger = new Result();
        module.authenticateBiological(null, noFinger);
        assertEquals("NOT_ENROLLED", noFinger.code);

        sensor.setDefaultFingerprints(1);
        Result first = new Result();
        module.authenticateBiological(null, first);
        Result second = new Result();
        module.authenticateBiological(null, second);
        assertEquals("CANCELED", first.code);
        Result cancel = new Result();
        module.cancelAuthenticateBiological(null, cancel);
        assertEquals(true, cancel.value);
        assertEquals("CANCELED", second.code);
    }
}
