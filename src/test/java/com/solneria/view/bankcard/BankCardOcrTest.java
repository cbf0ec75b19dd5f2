/*
 * Drives the bank-card OCR call end to end under Robolectric. Each test sets a fake camera frame
 * with the inherited camera helper, calls auth.bankCardOCR with an empty options map, and opens
 * BankScanActivity before CardRecoActivity, which the call needs in that order. It then advances
 * the looper with idle until the TestPromise settles. Outcomes are read from the promise: map()
 * for resolved fields, code and message for rejections. The rejection codes exercised are -1 for a
 * number that cannot be read, -2 when the camera cannot be opened, and -3 when the user backs out,
 * and every path must destroy the scan screen.
 */
package com.solneria.view.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.facebook.react.bridge.Arguments;
import com.pd.sdk.AuthModuleCalls;
import com.pd.sdk.TestPromise;
import com.solneria.auth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import dalravex.bankcard.CardRecoActivity;

/** AuthModule.bankCardOCR from JavaScript: the scan screen and the bank-card camera. */
@RunWith(RobolectricTestRunner.class)
public class BankCardOcrTest extends AuthModuleCalls {

    @Test
    public void cardInViewResolvesNumberBankAndImage() throws Exception {
        camera(card("number=6222 0212 3456 7890 128"));
        TestPromise promise = new TestPromise();
        auth.bankCardOCR(Arguments.createMap(), promise);
        BankScanActivity scan = open(BankScanActivity.class);
        CardRecoActivity capture = open(CardRecoActivity.class);
        // Moves time past one scan interval, with 100 ms to spare, so the scheduled recognition of
        // the fake frame has run before the asserts.
        idle(CardRecoActivity.SCAN_INTERVAL_MS + 100);

        // Exactly one settlement is required, so a call that resolved and then rejected would fail
        // here.
        assertEquals(1, promise.settled);
        // The spaces are stripped: the 23-character input becomes these 19 digits.
        assertEquals("6222021234567890128", promise.map().getString("cardNumber"));
        // The fake card carries only a number, so bank name and card type must come from the
        // number itself.
        assertEquals("中国工商银行", promise.map().getString("bankName"));
        assertEquals("借记卡", promise.map().getString("cardType"));
        Bitmap cardImage = image(promise.map().getString("image"));
        // The image field is encoded; the helper decodes it and the size must be the inherited
        // card size.
        assertEquals(CARD_W, cardImage.getWidth());
        assertEquals(CARD_H, cardImage.getHeight());
        // Success closes both screens, not only the camera one.
        assertTrue(scan.isDestroyed());
        assertTrue(capture.isDestroyed());
    }

    @Test
    public void unreadableNumberOrLeavingRejects() throws Exception {
        // A card whose number fails the check digit.
        camera(card("number=6222021234567890127"));
        TestPromise failed = new TestPromise();
        auth.bankCardOCR(Arguments.createMap(), failed);
        BankScanActivity scan = open(BankScanActivity.class);
        open(CardRecoActivity.class);
        idle(CardRecoActivity.SCAN_INTERVAL_MS + 100);
        // One string resource serves as both the toast and the rejection message.
        String tip = scan.getString(R.string.scan_error_tip);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        assertEquals(1, failed.settled);
        // A rejection carries no value.
        assertNull(failed.value);
        assertEquals("-1", failed.code);
        assertEquals(tip, failed.message);
        assertTrue(scan.isDestroyed());

        // The user leaves the camera screen.
        camera(blank());
        // A fresh promise per call keeps the settled count of the first call from leaking into
        // this one.
        TestPromise left = new TestPromise();
        auth.bankCardOCR(Arguments.createMap(), left);
        scan = open(BankScanActivity.class);
        // The system back key on the capture screen; idle(0) then runs the queued work that
        // rejects and finishes.
        open(CardRecoActivity.class).onBackPressed();
        idle(0);
        assertEquals(1, left.settled);
        assertEquals("-3", left.code);
        assertTrue(scan.isDestroyed());
    }

    /**
     * The shadow replaces Camera.open for this test only, and the capture screen is never opened,
     * so the scan screen must report the failure itself.
     */
    @Test
    @Config(shadows = BankCardOcrTest.CameraInUse.class)
    public void noCameraToastsAndRejects() {
        TestPromise promise = new TestPromise();
        auth.bankCardOCR(Arguments.createMap(), promise);
        BankScanActivity scan = open(BankScanActivity.class);
        idle(0);

        assertEquals(scan.getString(R.string.scan_error_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, promise.settled);
        assertEquals("-2", promise.code);
        assertTrue(scan.isDestroyed());
    }

    /** A camera another app holds: opening it fails as on a device. */
    @Implements(Camera.class)
    public static class CameraInUse {
        @Implementation
        protected static Camera open() {
            // On the platform Camera.open throws a RuntimeException when it cannot connect, rather
            // than returning null, so the module has to catch it.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }
}
