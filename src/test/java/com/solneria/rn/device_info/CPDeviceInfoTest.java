/*
 * Checks the CPDeviceInfo native module as JavaScript gets it: TestApp.module builds it from the
 * app's ReactModulePackage, Robolectric shadows set the device facts, and each call's TestPromise
 * is read back. Calls that need a runtime permission hold their promise until the main screen's
 * permission dialog is answered through answerPermissions. Window calls act on the resumed
 * MainActivity and reject with -1 when none is open. settled only checks promises that must
 * already be settled, while await runs the main looper for calls that finish there.
 */
package com.solneria.rn.device_info;

import static com.pd.sdk.TestApp.answerPermissions;
import static com.pd.sdk.TestApp.app;
import static com.pd.sdk.TestApp.idle;
import static com.pd.sdk.TestApp.jsMap;
import static com.pd.sdk.TestApp.module;
import static com.pd.sdk.TestApp.reactContext;
import static com.pd.sdk.TestApp.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.pd.sdk.TestPromise;
import com.pd.sdk.ReactModulePackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** CPDeviceInfo as JavaScript reaches it: built by the app's ReactModulePackage. */
@RunWith(RobolectricTestRunner.class)
public class CPDeviceInfoTest {

    private final Application app = app();

    @Before
    public void forgetDeviceId() {
        JHDeviceManager.deviceId = "";
    }

    private static CPDeviceInfo deviceInfo() {
        // Fails with an AssertionError if no ReactModulePackage among the app's packages builds a
        // module named "CPDeviceInfo".
        return module(ReactModulePackage.class, "CPDeviceInfo");
    }

    /**
     * Does not wait: the call must have settled already, either on the spot or during an earlier
     * idle or answerPermissions.
     */
    private static Object settled(TestPromise result) {
        assertTrue("promise settled", result.settled());
        return result.value;
    }

    @Test
    public void constantsDescribeTheDevice() {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("A1");
        ShadowBuild.setManufacturer("AcmeCorp");
        ShadowBuild.setVersionRelease("15");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4294967296 bytes; divided by 1024 three times that is 4.00, reported as
        // "4.00 GB".
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        Map<String, Object> constants = deviceInfo().getTypedExportedConstants();

        assertEquals(app.getPackageName(), constants.get("bundleId"));
        assertEquals("Android", constants.get("systemName"));
        assertEquals("15", constants.get("systemVersion"));
        assertEquals("Acme", constants.get("brand"));
        assertEquals("A1", constants.get("model"));
        assertEquals("AcmeCorp", constants.get("deviceVendor"));
        assertEquals("Handset", constants.get("deviceType"));
        assertEquals(1, constants.get("isRealDevice"));
        assertEquals(0, constants.get("isRoot"));
        assertEquals("4.00 GB", constants.get("deviceTotalMemory"));
        // Only the format is checked, a number with two decimals and an optional unit prefix,
        // because the value depends on the test's JVM.
        assertTrue(((String) constants.get("appMaxAvailableMemory")).matches("\\d+\\.\\d\\d [KMGT]?B"));
        android.util.DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // The resolution is reported as width*height in pixels.
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, constants.get("resolution"));
        assertEquals(metrics.density, constants.get("density"));
        // With no fingerprint hardware set up, the biometric code is NOT_SUPPORTED.
        assertEquals("NOT_SUPPORTED", ((ReadableMap) constants.get("biologicalInfo")).getString("code"));
    }

    /** Emulator and root give 0/1, and a fingerprint sensor turns the biometric code to SUCCESS. */
    @Test
    public void constantsTellEmulatorRootAndFingerprints() {
        // With a generic build fingerprint and test-keys tags, the module reports isRealDevice 0
        // and isRoot 1.
        ShadowBuild.setFingerprint("generic/sdk/generic:15/AP/1:userdebug/test-keys");
        ShadowBuild.setTags("test-keys");
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // The hardware is present but no fingerprint is enrolled yet, which gives NOT_ENROLLED
        // with biometryType TouchID.
        fingerprints.setIsHardwareDetected(true);

        Map<String, Object> constants = deviceInfo().getTypedExportedConstants();
        assertEquals(0, constants.get("isRealDevice"));
        assertEquals(1, constants.get("isRoot"));
        ReadableMap bio = (ReadableMap) constants.get("biologicalInfo");
        assertEquals("NOT_ENROLLED", bio.getString("code"));
        assertEquals("TouchID", bio.getString("biometryType"));

        fingerprints.setDefaultFingerprints(1);
        // getBiologicalInfo reads the state again, so one enrolled fingerprint now gives SUCCESS.
        assertEquals("SUCCESS", deviceInfo().getBiologicalInfo().getString("code"));
    }

    @Test
    public void macDeviceIdAndMemoryCalls() throws Exception {
        // Without the INTERNET permission the network interfaces are not read: the Wi-Fi MAC stands.
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("0A:1B:2C:3D:4E:5F");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1536L << 20 is 1536 MB, which is 1.5 GB and is reported as "1.50 GB".
        memory.availMem = 1536L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        CPDeviceInfo module = deviceInfo();

        TestPromise mac = new TestPromise();
        module.getMacAddress(mac);
        assertEquals("0A:1B:2C:3D:4E:5F", settled(mac));
        TestPromise id = new TestPromise();
        module.getDeviceId(id);
        assertEquals("a1b2c3", settled(id));
        // The id is kept for the session: a later change of the setting does not show.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        TestPromise again = new TestPromise();
        module.getDeviceId(again);
        assertEquals("a1b2c3", settled(again));
        TestPromise available = new TestPromise();
        module.getDeviceAvailableMemory(available);
        assertEquals("1.50 GB", settled(available));
        TestPromise current = new TestPromise();
        module.getAppCurrentMemory(current);
        // Only the format is checked, since the app's memory use varies between runs.
        assertTrue(((String) settled(current)).matches("\\d+\\.\\d\\d [KMGT]?B"));
    }

    @Test
    public void phoneNumberWithAndWithoutPermission() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("13800000000");
        Activity activity = startMain();
        CPDeviceInfo module = deviceInfo();

        TestPromise asked = new TestPromise();
        // Without the phone permission the call shows the permission dialog and holds the promise
        // until it is answered.
        module.getUMPN(asked);
        idle();
        assertFalse("waits for the permission dialog", asked.settled());
        answerPermissions(activity, false);
        // A refused permission resolves to "".
        assertEquals("", settled(asked));

        TestPromise granted = new TestPromise();
        // Once granted, the line number set on the telephony shadow is returned.
        module.getUMPN(granted);
        answerPermissions(activity, true);
        assertEquals("13800000000", settled(granted));
        TestPromise known = new TestPromise();
        // With the permission now held, the call settles without another dialog.
        module.getUMPN(known);
        assertEquals("13800000000", settled(known));
    }

    /** From Android 10 the hardware identifiers are "" at once; before, they follow the permission. */
    @Test
    public void hardwareIdentifiersFollowVersionAndPermission() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("860000000000001");
        shadowOf(telephony).setSubscriberId("460000000000002");
        shadowOf(telephony).setSimSerialNumber("898600000000003");
        Activity activity = startMain();
        CPDeviceInfo module = deviceInfo();
        TestPromise imei = new TestPromise();
        module.getIMEI(imei);
        // On the runner's SDK the IMEI is "" at once, and no permission is asked for.
        assertEquals("", settled(imei));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to P to reach the path before Android 10; it is a static field, so the
        // finally block puts it back for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            TestPromise refused = new TestPromise();
            module.getIMSI(refused);
            answerPermissions(activity, false);
            assertEquals("", settled(refused));

            // Granting directly lets all three calls settle without a dialog.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            TestPromise oldImei = new TestPromise();
            module.getIMEI(oldImei);
            TestPromise imsi = new TestPromise();
            module.getIMSI(imsi);
            TestPromise iccid = new TestPromise();
            module.getICCID(iccid);
            assertEquals("860000000000001", settled(oldImei));
            assertEquals("460000000000002", settled(imsi));
            assertEquals("898600000000003", settled(iccid));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void navigationBarAndSettingsFromTheScreen() throws Exception {
        Activity activity = startMain();
        CPDeviceInfo module = deviceInfo();
        // Saved so that recoverSystemNavigationBarColor can be checked against the colour the
        // window had before any change.
        int original = activity.getWindow().getNavigationBarColor();

        TestPromise hidden = new TestPromise();
        module.hideNavigationBar(hidden);
        // These calls settle only after the main looper runs, so await is used here instead of
        // settled.
        assertEquals(true, hidden.await().value);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Only the hide bit is checked; other flags may be set alongside it.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        TestPromise shown = new TestPromise();
        module.showNavigationBar(shown);
        assertEquals(true, shown.await().value);
        // Showing the bar leaves no system UI flags set at all, as SYSTEM_UI_FLAG_VISIBLE is 0.
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, activity.getWindow().getDecorView().getSystemUiVisibility());

        // Two changes come before the recovery, so the check below shows that recovery goes back
        // to the colour before the first change, not to the first change's colour.
        module.changeNavigationBarColor(jsMap("color", "#FF112233"), new TestPromise());
        TestPromise changed = new TestPromise();
        module.changeNavigationBarColor(jsMap("color", "#FF445566"), changed);
        assertEquals(true, changed.await().value);
        // "#FF445566" is read as ARGB: alpha FF, then red, green and blue.
        assertEquals(0xFF445566, activity.getWindow().getNavigationBarColor());
        TestPromise recovered = new TestPromise();
        module.recoverSystemNavigationBarColor(recovered);
        assertEquals(true, recovered.await().value);
        assertEquals(original, activity.getWindow().getNavigationBarColor());

        TestPromise settings = new TestPromise();
        module.openSystemSetting(Arguments.createMap(), settings);
        // Opening the settings settles at once with true, and the started intent carries
        // Settings.ACTION_SETTINGS.
        assertEquals(true, settled(settings));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, started.getAction());
    }

    /** Window calls without a screen, or with a colour that is no colour, reject instead of hanging or crashing. */
    @Test
    public void navigationBarCallsSettleWithoutAScreenOrColour() throws Exception {
        CPDeviceInfo module = deviceInfo();
        // This test opens no screen, so the modules have no current activity.
        assertNull(reactContext().getCurrentActivity());
        TestPromise[] results = {new TestPromise(), new TestPromise(), new TestPromise(), new TestPromise()};
        module.hideNavigationBar(results[0]);
        module.showNavigationBar(results[1]);
        module.changeNavigationBarColor(jsMap("color", "#FF112233"), results[2]);
        module.recoverSystemNavigationBarColor(results[3]);
        for (TestPromise result : results) {
            // Each of the four window calls rejects with -1 instead of leaving its promise
            // unsettled.
            assertEquals("-1", result.await().code);
        }

        startMain();
        TestPromise bad = new TestPromise();
        // Even with a screen open, a colour string that cannot be parsed rejects with -1.
        module.changeNavigationBarColor(jsMap("color", "dark blue"), bad);
        assertEquals("-1", bad.await().code);
    }
}
