/*
 * Bridges three native capture screens to JavaScript promises: ID-card scan, bank-card scan and
 * the living face check. Each entry method checks for a current activity, creates a PendingCall
 * that watches the screen's lifecycle, and then starts the screen with a callback that hands its
 * outcome to that PendingCall. The toMap overloads turn results into maps, and toBase64 encodes
 * their images as JPEG base64. The face check first builds a FaceConfig from the strategy map
 * through applyStrategy and installs it on the shared SDK manager. Whichever comes first, the
 * screen's callback or the screen closing, settles the promise, and later reports are dropped.
 */
package com.pd.sdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.solneria.faceid.FaceDetectExpActivity;
import com.solneria.rn.NativeAuthModuleSpec;
import com.solneria.view.bankcard.BankScanActivity;
import com.solneria.view.idcard.IDCardScanActivity;

import java.io.ByteArrayOutputStream;

import dalravex.bankcard.EXBankCardInfo;
import dalravex.exocrengine.EXIDCardResult;

/**
 * AuthModule: ID-card OCR, bank-card OCR and the living face check. Each call starts its screen on
 * the current activity and settles the promise from the screen's callback; a screen that closes
 * without reporting (back, cancel) rejects with CANCEL_CODE.
 */
public class AuthNativeModule extends NativeAuthModuleSpec {
    /**
     * Used when no activity is in front; the reject happens before any PendingCall registers, so
     * there is nothing to undo.
     */
    public static final String NO_ACTIVITY_CODE = "-4";
    public static final String NO_ACTIVITY_MESSAGE = "当前页面不可用";
    public static final String CANCEL_CODE = "-3";
    public static final String CANCEL_MESSAGE = "用户取消";
    /**
     * Compression quality on the 0–100 JPEG scale, used for every image that toBase64 encodes.
     */
    public static final int JPEG_QUALITY = 90;

    public AuthNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /** type 1 scans the front (portrait side), any other value the back. */
    @Override
    public void idCardOCR(double type, ReadableMap page, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject(NO_ACTIVITY_CODE, NO_ACTIVITY_MESSAGE);
            return;
        }
        // Created before the screen is started, so its lifecycle listener is already registered
        // when the scan screen is created; the class passed here is what it matches against.
        final PendingCall call = new PendingCall(activity.getApplication(), IDCardScanActivity.class, promise);
        // The double from JavaScript is compared exactly: 1 or 1.0 asks for the front, while 0, 2
        // or 1.5 all ask for the back.
        IDCardScanActivity.start(activity, type == 1, new IdCardCallback() {
            @Override
            public void success(EXIDCardResult result) {
                call.resolve(toMap(result));
            }

            @Override
            public void fail(int code, String message) {
                // The int code becomes a string because promise rejection codes are strings; if
                // the screen was already reported closed, settle drops this.
                call.reject(String.valueOf(code), message);
            }
        });
    }

    @Override
    public void bankCardOCR(ReadableMap page, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject(NO_ACTIVITY_CODE, NO_ACTIVITY_MESSAGE);
            return;
        }
        final PendingCall call = new PendingCall(activity.getApplication(), BankScanActivity.class, promise);
        BankScanActivity.start(activity, new BankCardCallback() {
            @Override
            public void success(EXBankCardInfo info) {
                // Goes through PendingCall, so a result arriving after the screen was already
                // rejected as cancelled is ignored.
                call.resolve(toMap(info));
            }

            @Override
            public void fail(int code, String message) {
                call.reject(String.valueOf(code), message);
            }
        });
    }

    /** strategy: FaceConfig thresholds by name (see applyStrategy); missing keys keep the defaults. */
    @Override
    public void livingRecognition(ReadableMap strategy, ReadableMap page, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject(NO_ACTIVITY_CODE, NO_ACTIVITY_MESSAGE);
            return;
        }
        // Each call starts from a fresh FaceConfig, so thresholds sent on an earlier call do not
        // carry over when a later strategy leaves them out.
        FaceConfig config = new FaceConfig();
        applyStrategy(config, strategy);
        // Installed on the shared manager before the screen launches; a check started later
        // replaces this config.
        FaceSDKManager.getInstance().setFaceConfig(config);
        final PendingCall call = new PendingCall(activity.getApplication(), FaceDetectExpActivity.class, promise);
        FaceDetectExpActivity.launch(activity, new VerifyCallback() {
            @Override
            public void success(String token, String base64Image) {
                WritableMap map = Arguments.createMap();
                // Only the image goes back to JavaScript; the token the screen reports is not
                // passed on.
                map.putString("image", base64Image);
                call.resolve(map);
            }

            @Override
            public void onFail(String message, int code) {
                call.reject(String.valueOf(code), message);
            }
        });
    }

    /**
     * Copies each known key that is present and non-null onto config; unknown keys are ignored,
     * and a null strategy leaves every default. Numbers arrive as doubles and are narrowed, and
     * int fields truncate toward zero, so a headYawValue of 12.9 sets 12 and -12.9 sets -12.
     */
    public static void applyStrategy(FaceConfig config, ReadableMap strategy) {
        if (strategy == null) {
            return;
        }
        if (has(strategy, "occlusionValue")) {
            // One occlusion threshold is applied to all seven face regions; the strategy has no
            // per-region keys.
            float occlusion = (float) strategy.getDouble("occlusionValue");
            config.setOcclusionLeftEyeValue(occlusion);
            config.setOcclusionRightEyeValue(occlusion);
            config.setOcclusionNoseValue(occlusion);
            config.setOcclusionMouthValue(occlusion);
            config.setOcclusionLeftContourValue(occlusion);
            config.setOcclusionRightContourValue(occlusion);
            config.setOcclusionChinValue(occlusion);
        }
        if (has(strategy, "blurnessValue")) {
            config.setBlurnessValue((float) strategy.getDouble("blurnessValue"));
        }
        if (has(strategy, "brightnessValue")) {
            config.setBrightnessValue((float) strategy.getDouble("brightnessValue"));
        }
        if (has(strategy, "brightnessMaxValue")) {
            config.setBrightnessMaxValue((float) strategy.getDouble("brightnessMaxValue"));
        }
        if (has(strategy, "headPitchValue")) {
            config.setHeadPitchValue((int) strategy.getDouble("headPitchValue"));
        }
        if (has(strategy, "headYawValue")) {
            config.setHeadYawValue((int) strategy.getDouble("headYawValue"));
        }
        if (has(strategy, "headRollValue")) {
            config.setHeadRollValue((int) strategy.getDouble("headRollValue"));
        }
        if (has(strategy, "eyeClosedValue")) {
            config.setEyeClosedValue((float) strategy.getDouble("eyeClosedValue"));
        }
        if (has(strategy, "faceFarRatio")) {
            config.setFaceFarRatio((float) strategy.getDouble("faceFarRatio"));
        }
        if (has(strategy, "faceClosedRatio")) {
            config.setFaceClosedRatio((float) strategy.getDouble("faceClosedRatio"));
        }
        if (has(strategy, "cacheImageNum")) {
            config.setCacheImageNum((int) strategy.getDouble("cacheImageNum"));
        }
        if (has(strategy, "timeDetectModule")) {
            // Narrowed to a long, so a value such as 5000.7 becomes 5000.
            config.setTimeDetectModule((long) strategy.getDouble("timeDetectModule"));
        }
        if (has(strategy, "cropHeight")) {
            config.setCropHeight((int) strategy.getDouble("cropHeight"));
        }
        if (has(strategy, "cropWidth")) {
            config.setCropWidth((int) strategy.getDouble("cropWidth"));
        }
        if (has(strategy, "sound")) {
            // Read with getBoolean, so this key must hold a boolean rather than a number.
            config.setSound(strategy.getBoolean("sound"));
        }
    }

    /**
     * A key set to null counts as absent, so it keeps the config default instead of being read as
     * a number.
     */
    static boolean has(ReadableMap map, String key) {
        return map.hasKey(key) && !map.isNull(key);
    }

    static WritableMap toMap(EXIDCardResult result) {
        WritableMap map = Arguments.createMap();
        // Anything other than TYPE_FRONT is reported as the back, and only that side's text fields
        // are added below.
        map.putString("side", result.type == EXIDCardResult.TYPE_FRONT ? "front" : "back");
        if (result.type == EXIDCardResult.TYPE_FRONT) {
            map.putString("name", result.name);
            map.putString("sex", result.sex);
            map.putString("nation", result.nation);
            map.putString("birth", result.birth);
            map.putString("address", result.address);
            map.putString("cardNum", result.cardNum);
            // Only the front has a face image; toBase64 gives an empty string when the bitmap is
            // missing, so the key is still present.
            map.putString("faceImage", toBase64(result.getFaceImage()));
        } else {
            map.putString("office", result.office);
            map.putString("validDate", result.validDate);
        }
        // Both sides carry the full card image under this key.
        map.putString("image", toBase64(result.cardImage));
        return map;
    }

    static WritableMap toMap(EXBankCardInfo info) {
        WritableMap map = Arguments.createMap();
        map.putString("cardNumber", info.cardNumber);
        map.putString("bankName", info.bankName);
        map.putString("cardType", info.cardType);
        map.putString("image", toBase64(info.cardImage));
        return map;
    }

    /** JPEG as base64, or "" for no image. */
    static String toBase64(Bitmap bitmap) {
        // A recycled bitmap can no longer be compressed, so it is handled like a missing one.
        if (bitmap == null || bitmap.isRecycled()) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // NO_WRAP keeps the base64 text on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * One call's promise, settled once. It watches the first screen of its class created after the
     * call and rejects with CANCEL_CODE when that screen finishes or is destroyed before the call
     * settled.
     */
    static final class PendingCall implements Application.ActivityLifecycleCallbacks {
        final Application application;
        final Class<? extends Activity> screen;
        final Promise promise;
        /**
         * The first instance of screen created after registration; it stays null until then, and
         * later instances are never adopted.
         */
        Activity shown;
        /**
         * Set by the first settle and never cleared, which makes every later resolve or reject a
         * no-op.
         */
        boolean settled;

        PendingCall(Application application, Class<? extends Activity> screen, Promise promise) {
            this.application = application;
            this.screen = screen;
            this.promise = promise;
            // The watch starts in the constructor, and settle is the only place that removes it,
            // so an unsettled call keeps listening.
            application.registerActivityLifecycleCallbacks(this);
        }

        void resolve(Object value) {
            if (settle()) {
                promise.resolve(value);
            }
        }

        void reject(String code, String message) {
            if (settle()) {
                promise.reject(code, message);
            }
        }

        /**
         * Returns true only for the first caller and unregisters the listener at that moment, so
         * no further lifecycle events reach this call.
         */
        private boolean settle() {
            if (settled) {
                return false;
            }
            settled = true;
            application.unregisterActivityLifecycleCallbacks(this);
            return true;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Matches by class, subclasses included; once one activity is recorded, another of the
            // same class created later is not taken over.
            if (shown == null && screen.isInstance(activity)) {
                shown = activity;
            }
        }

        /** The watched screen is going away without having settled the call. */
        private void checkClosed(Activity activity, boolean destroyed) {
            // A configuration change such as rotation destroys and recreates the screen without
            // closing it, so it is skipped. Pause and stop count only when the screen is
            // finishing, while destroy counts even when it is not finishing.
            if (activity == shown && !activity.isChangingConfigurations() && (destroyed || activity.isFinishing())) {
                reject(CANCEL_CODE, CANCEL_MESSAGE);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Checking on pause catches a finish at the earliest point, before stop or destroy
            // arrive.
            checkClosed(activity, false);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            checkClosed(activity, false);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            checkClosed(activity, true);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
