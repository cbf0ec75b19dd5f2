/*
 * Exercises AuthModule.idCardOCR under Robolectric through three inputs: a fake camera frame, a
 * photo returned from the gallery, and the user backing out. The first argument names the side
 * asked for, 1 with front cards and 2 with back cards as the tests pair them. Each test opens
 * IDCardScanActivity and then CaptureActivity, and then either idles past the scan interval or
 * drives the gallery through pickPhoto. Fake cards are built from the key=value strings in FRONT
 * and BACK. Resolved fields are read from the TestPromise map, and failures are checked as
 * rejection codes -1 and -3. A wrong side only changes the tip and scanning goes on without
 * settling.
 */
package com.solneria.view.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.pd.sdk.AuthModuleCalls;
import com.pd.sdk.TestPromise;
import com.solneria.auth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import dalravex.idcard.CaptureActivity;

/** AuthModule.idCardOCR from JavaScript: the scan screen, the camera and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class IdCardOcrTest extends AuthModuleCalls {
    /**
     * Fields of a fake front side; the 18-character number holds 19900102, the birth date, at
     * positions 7 to 14, and it comes back under the key cardNum rather than number.
     */
    static final String[] FRONT = {"side=front", "name=张三", "sex=男", "nation=汉", "birth=1990-01-02",
            "address=北京市东城区一号", "number=11010119900102123X"};
    /**
     * Fake back side; its valid field is returned under the key validDate.
     */
    static final String[] BACK = {"side=back", "office=北京市公安局东城分局", "valid=2015.01.01-2035.01.01"};

    @Test
    public void frontFromCameraFrameResolvesTheCard() throws Exception {
        camera(card(FRONT));
        TestPromise promise = new TestPromise();
        auth.idCardOCR(1, Arguments.createMap(), promise);
        IDCardScanActivity scan = open(IDCardScanActivity.class);
        CaptureActivity capture = open(CaptureActivity.class);
        // Moves time past one scan interval, with 100 ms to spare, so recognition of the frame has
        // run.
        idle(CaptureActivity.SCAN_INTERVAL_MS + 100);

        assertEquals(1, promise.settled);
        assertEquals("front", promise.map().getString("side"));
        assertEquals("张三", promise.map().getString("name"));
        assertEquals("男", promise.map().getString("sex"));
        assertEquals("汉", promise.map().getString("nation"));
        assertEquals("1990-01-02", promise.map().getString("birth"));
        assertEquals("北京市东城区一号", promise.map().getString("address"));
        assertEquals("11010119900102123X", promise.map().getString("cardNum"));
        Bitmap cardImage = image(promise.map().getString("image"));
        assertEquals(CARD_W, cardImage.getWidth());
        assertEquals(CARD_H, cardImage.getHeight());
        // The face crop is only checked to be non-empty, not sized.
        assertTrue(image(promise.map().getString("faceImage")).getWidth() > 0);
        assertTrue(scan.isDestroyed());
        assertTrue(capture.isDestroyed());
    }

    @Test
    public void backFromGalleryPhotoResolvesTheCard() {
        TestPromise promise = new TestPromise();
        auth.idCardOCR(2, Arguments.createMap(), promise);
        IDCardScanActivity scan = open(IDCardScanActivity.class);
        open(CaptureActivity.class);

        // No fake camera frame is set in this test, so the result is expected from the picked
        // photo.
        pickPhoto(scan, png(card(BACK)));

        assertEquals(1, promise.settled);
        assertEquals("back", promise.map().getString("side"));
        assertEquals("北京市公安局东城分局", promise.map().getString("office"));
        assertEquals("2015.01.01-2035.01.01", promise.map().getString("validDate"));
        // Only the width is checked on the back image.
        assertEquals(CARD_W, image(promise.map().getString("image")).getWidth());
        assertTrue(scan.isDestroyed());
    }

    @Test
    public void wrongSideShowsTheRedTipAndScanningGoesOn() throws Exception {
        camera(card(BACK));
        TestPromise promise = new TestPromise();
        auth.idCardOCR(1, Arguments.createMap(), promise);
        IDCardScanActivity scan = open(IDCardScanActivity.class);
        CaptureActivity capture = open(CaptureActivity.class);
        // Before any frame is read, both the scan screen and the capture screen show the prompt
        // for the front.
        assertEquals(IDCardScanActivity.FRONT_TIP, scan.tipText.getText().toString());
        assertTrue(texts(capture).contains(IDCardScanActivity.FRONT_TIP));

        idle(CaptureActivity.SCAN_INTERVAL_MS + 100);
        // Asking for the front and seeing the back switches the tip to the back-detected text.
        assertEquals(IDCardScanActivity.BACK_DETECTED_TIP, scan.tipText.getText().toString());
        // In ARGB, 0xffff0000 is opaque red and 0xffffffff below is opaque white.
        assertEquals(0xffff0000, scan.tipText.getCurrentTextColor());
        // A wrong side must not settle the promise.
        assertEquals(0, promise.settled);

        camera(blank());
        // After two seconds with a blank frame, the tip returns to the white front prompt and the
        // screen stays open.
        idle(2000);
        assertEquals(IDCardScanActivity.FRONT_TIP, scan.tipText.getText().toString());
        assertEquals(0xffffffff, scan.tipText.getCurrentTextColor());
        assertFalse(scan.isFinishing());

        camera(card(FRONT));
        // Showing the front card to the same running scan resolves the original promise.
        idle(CaptureActivity.SCAN_INTERVAL_MS);
        assertEquals(1, promise.settled);
        assertEquals("front", promise.map().getString("side"));
    }

    @Test
    public void unreadablePhotoToastsAndRejects() {
        TestPromise promise = new TestPromise();
        auth.idCardOCR(1, Arguments.createMap(), promise);
        IDCardScanActivity scan = open(IDCardScanActivity.class);
        open(CaptureActivity.class);

        pickPhoto(scan, png(blank()));

        // The same string resource is both toasted and used as the rejection message.
        String tip = scan.getString(R.string.scan_error_tip);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        assertEquals(1, promise.settled);
        // A rejection carries no value.
        assertNull(promise.value);
        assertEquals("-1", promise.code);
        assertEquals(tip, promise.message);
        assertTrue(scan.isDestroyed());
    }

    @Test
    public void leavingTheScanRejects() {
        // The screen's back button, shown over the camera.
        TestPromise back = new TestPromise();
        auth.idCardOCR(1, Arguments.createMap(), back);
        IDCardScanActivity scan = open(IDCardScanActivity.class);
        CaptureActivity capture = open(CaptureActivity.class);
        // iv_back is the back button drawn over the camera; clicking it must finish both screens.
        capture.findViewById(R.id.iv_back).performClick();
        idle(0);
        assertEquals(1, back.settled);
        assertEquals("-3", back.code);
        assertTrue(scan.isDestroyed());
        assertTrue(capture.isDestroyed());

        // The system back key on the camera screen.
        TestPromise key = new TestPromise();
        // A fresh promise per case keeps each settled count separate.
        auth.idCardOCR(1, Arguments.createMap(), key);
        scan = open(IDCardScanActivity.class);
        open(CaptureActivity.class).onBackPressed();
        idle(0);
        assertEquals(1, key.settled);
        assertEquals("-3", key.code);
        assertTrue(scan.isDestroyed());

        // The gallery closed without a photo.
        TestPromise pick = new TestPromise();
        auth.idCardOCR(1, Arguments.createMap(), pick);
        scan = open(IDCardScanActivity.class);
        open(CaptureActivity.class);
        scan.photoButton.performClick();
        idle(0);
        ShadowActivity shadow = shadowOf((Activity) scan);
        // RESULT_CANCELED with null data is how closing the gallery without a pick arrives.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle(0);
        assertEquals(1, pick.settled);
        assertEquals("-3", pick.code);
        assertTrue(scan.isDestroyed());
    }

    /** The user taps the gallery button and picks a photo with these bytes. */
    private void pickPhoto(IDCardScanActivity scan, byte[] photo) {
        scan.photoButton.performClick();
        // Runs the click so the gallery request is recorded before it is read.
        idle(0);
        ShadowActivity shadow = shadowOf((Activity) scan);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // The gallery is requested with ACTION_GET_CONTENT, and the scan screen must stay open
        // while it is shown.
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertFalse(scan.isFinishing());
        // Any content uri works here, because its bytes come from the supplier registered on the
        // next line.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier builds a new stream on each read, so the photo can be opened more than
        // once.
        shadowOf(scan.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(photo));
        // Delivers the pick as RESULT_OK with the uri as the intent's data, the way a gallery
        // returns it.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the decode and recognition that follow the result, so the promise has settled on
        // return.
        idle(0);
    }
}
