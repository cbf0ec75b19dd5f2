/*
 * Runs a fingerprint attempt with the platform FingerprintManager and reports it through a
 * promise. authenticateBiological checks support, cancels any pending attempt, and then records
 * the new promise and CancellationSignal as the shared pending state. The sensor callbacks,
 * cancelAuthenticateBiological and a later attempt all go through take. Take lets only the current
 * promise settle and stops the sensor when it does.
 */
package com.pd.sdk;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.solneria.rn.NativeBiologicalModuleSpec;
import com.solneria.rn.device_info.CPDeviceInfo;

/**
 * Fingerprint check for JavaScript. One authenticateBiological call is one attempt: a recognised
 * finger resolves {code: "SUCCESS"}; a wrong finger, an error or a cancel rejects with its code.
 */
public class BiologicalNativeModule extends NativeBiologicalModuleSpec {

    /**
     * Signal for the attempt in authPromise; cancelling it stops the sensor listening.
     */
    private CancellationSignal cancellationSignal;
    private Promise authPromise;

    public BiologicalNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void getInfo(ReadableMap page, Promise promise) {
        // Resolves with whatever the device-info helper reports, without checking support itself.
        promise.resolve(new CPDeviceInfo(getReactApplicationContext()).getBiologicalInfo());
    }

    @Override
    public synchronized void authenticateBiological(ReadableMap page, final Promise promise) {
        String info = JHDeviceManager.getBiologicalInfo(getReactApplicationContext());
        // Any answer other than IS_SUPPORTED becomes the rejection code, so JavaScript sees the
        // reason.
        if (!"IS_SUPPORTED".equals(info)) {
            promise.reject(info, "设备不支持指纹或未录入指纹");
            return;
        }
        // A previous attempt that is still pending is rejected with CANCELED, and its sensor is
        // stopped, before this one replaces it.
        cancel();
        authPromise = promise;
        cancellationSignal = new CancellationSignal();
        FingerprintManager manager = getReactApplicationContext().getSystemService(FingerprintManager.class);
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                WritableMap map = Arguments.createMap();
                map.putString("code", "SUCCESS");
                if (take(promise)) {
                    promise.resolve(map);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A single unrecognised finger ends the attempt, because take cancels the signal
                // that would otherwise keep the sensor listening.
                if (take(promise)) {
                    promise.reject("AUTHENTICATION_FAILED", "指纹验证失败");
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // When take has already cancelled the signal, a cancel error reaching this
                // callback finds authPromise no longer matching, so take returns false and nothing
                // settles twice.
                if (take(promise)) {
                    promise.reject(String.valueOf(errorCode), String.valueOf(errString));
                }
            }
        }, null);
    }

    @Override
    public void cancelAuthenticateBiological(ReadableMap page, Promise promise) {
        cancel();
        // Resolves true even when no attempt was pending.
        promise.resolve(true);
    }

    /**
     * Ends the pending attempt, if any: its promise rejects with "CANCELED".
     */
    private synchronized void cancel() {
        Promise pending = authPromise;
        if (take(pending)) {
            pending.reject("CANCELED", "指纹验证已取消");
        }
    }

    /**
     * True once for the attempt still pending; stops the sensor listening for it.
     */
    private synchronized boolean take(Promise promise) {
        // Compares by identity, so callbacks still holding a superseded attempt's promise are
        // ignored.
        if (promise == null || promise != authPromise) {
            return false;
        }
        authPromise = null;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        return true;
    }
}
