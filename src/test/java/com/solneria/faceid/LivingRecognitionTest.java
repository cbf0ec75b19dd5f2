/*
 * Calls AuthModule.livingRecognition through AuthModuleCalls, with camera given a synthetic frame
 * from face, then opens the face screen, advances time and reads how the TestPromise settled. A
 * bright face resolves exactly once with the best frame and closes the screen. A face darker than
 * the caller's brightnessValue keeps the dark tip up until timeDetectModule runs out and then
 * rejects with -100, while leaving by back rejects with -3.
 */
package com.solneria.faceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.pd.sdk.AuthModuleCalls;
import com.pd.sdk.TestPromise;
import com.solneria.auth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AuthModule.livingRecognition from JavaScript: the face screen judging camera frames. */
@RunWith(RobolectricTestRunner.class)
public class LivingRecognitionTest extends AuthModuleCalls {
    /**
     * The frame size; the resolved image is checked against it, so the best frame comes back at
     * full size.
     */
    static final int W = 120, H = 160;

    @Test
    public void goodFaceResolvesTheBestFrame() throws Exception {
        camera(face(200));
        TestPromise promise = new TestPromise();
        auth.livingRecognition(Arguments.createMap(), Arguments.createMap(), promise);
        FaceDetectExpActivity screen = open(FaceDetectExpActivity.class);
        idle(1000);

        assertEquals(1, promise.settled);
        Bitmap best = image(promise.map().getString("image"));
        assertEquals(W, best.getWidth());
        assertEquals(H, best.getHeight());
        assertTrue(screen.isDestroyed());
    }

    @Test
    public void tooDarkForTheStrategyTimesOutOrLeavingRejects() throws Exception {
        // Bright enough for the SDK's default, too dark for the caller's threshold.
        camera(face(60));
        WritableMap strategy = Arguments.createMap();
        strategy.putDouble("brightnessValue", 80);
        // A 1500 ms limit: still unsettled at 1000 ms, rejected once 600 ms more have passed (1600
        // ms).
        strategy.putDouble("timeDetectModule", 1500);
        TestPromise dark = new TestPromise();
        auth.livingRecognition(strategy, Arguments.createMap(), dark);
        FaceDetectExpActivity screen = open(FaceDetectExpActivity.class);
        idle(1000);
        assertTrue(texts(screen).contains(screen.getString(R.string.face_tip_dark)));
        assertEquals(0, dark.settled);
        idle(600);
        assertEquals(1, dark.settled);
        assertNull(dark.value);
        assertEquals("-100", dark.code);
        assertEquals("Error_DetectTimeout", dark.message);
        assertTrue(screen.isDestroyed());

        TestPromise left = new TestPromise();
        auth.livingRecognition(Arguments.createMap(), Arguments.createMap(), left);
        screen = open(FaceDetectExpActivity.class);
        screen.onBackPressed();
        idle(0);
        assertEquals(1, left.settled);
        assertEquals("-3", left.code);
    }

    /** A grey frame with an upright oval face of this brightness in the middle. */
    static Bitmap face(int luma) {
        int[] pixels = new int[W * H];
        // The centre is (59.5, 79.5) and the radii are 35 and 45, so the oval is 70 pixels wide
        // and 90 tall inside a 120 by 160 frame.
        double cx = (W - 1) / 2.0, cy = (H - 1) / 2.0, rx = 35, ry = 45;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                double dx = (x - cx) / rx, dy = (y - cy) / ry;
                // A pixel belongs to the face when its scaled distance from the centre is at most
                // 1; the background is always 120.
                int v = dx * dx + dy * dy <= 1 ? luma : 120;
                // The same value goes into red, green and blue with full alpha, which gives an
                // opaque grey of that brightness.
                pixels[y * W + x] = 0xFF000000 | v << 16 | v << 8 | v;
            }
        }
        return Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888);
    }
}
