package com.pd.sdk;

import static com.pd.sdk.TestApp.app;
import static com.pd.sdk.TestApp.mainScreen;
import static com.pd.sdk.TestApp.module;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;

import com.facebook.react.ReactPackage;
import com.solneria.rn.NativeAuthModuleSpec;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dalravex.exocrengine.CardStrip;
import okhttp3.mockwebserver.MockWebServer;

/**
 * JavaScript's side of AuthModule calls: the module is found through the app's own packages and
 * called with the main screen as current activity; the screens it starts are opened as the
 * system would, and a screen that finishes is paused, stopped and destroyed. The app's servers
 * point at a local one. camera() hands a frame made in the test to the camera stand-ins.
 */
public abstract class AuthModuleCalls {
    /** Card drawn by card(): its place in the frame. */
    public static final int FRAME_W = 320, FRAME_H = 220, CARD_X = 32, CARD_Y = 30, CARD_W = 256, CARD_H = 160;

    private static MockWebServer server;

    protected Application app;
    /** AuthModule as JavaScript reaches it. */
    protected NativeAuthModuleSpec auth;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
    }

    @Before
    public void openMainScreen() {
        app = app();
        screens.add(mainScreen(null));
        auth = module(ReactPackage.class, "AuthModule");
        assertNotNull(auth);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
    }

    @After
    public void closeScreens() {
        System.clearProperty(CardStrip.CAMERA_IMAGE_PROPERTY);
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.get().finish();
            }
        }
        idle(0);
    }

    /** Opens the next screen of this class that the app started. */
    protected <T extends Activity> T open(Class<T> type) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
                screens.add(screen);
                return screen.get();
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }

    /** Runs the main looper for ms, and closes the screens that finished. */
    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (ActivityController<?> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image the camera stand-ins see from now on. */
    protected static void camera(Bitmap frame) throws Exception {
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(frame));
        }
        System.setProperty(CardStrip.CAMERA_IMAGE_PROPERTY, file.getPath());
    }

    protected static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A dark frame holding a light card whose strip (CardStrip encoding) carries these lines. */
    protected static Bitmap card(String... lines) {
        byte[] payload = String.join("\n", lines).getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[payload.length + 4];
        data[0] = (byte) CardStrip.MARKER;
        data[1] = (byte) (payload.length >> 8);
        data[2] = (byte) payload.length;
        int sum = 0;
        for (int i = 0; i < payload.length; i++) {
            data[3 + i] = payload[i];
            sum += payload[i] & 0xFF;
        }
        data[data.length - 1] = (byte) sum;
        int[] pixels = new int[FRAME_W * FRAME_H];
        Arrays.fill(pixels, 0xFF202020);
        int cell = CARD_W / CardStrip.CELLS_PER_ROW;
        for (int y = 0; y < CARD_H; y++) {
            for (int x = 0; x < CARD_W; x++) {
                int bit = (y / cell) * CardStrip.CELLS_PER_ROW + x / cell;
                boolean one = bit / 8 < data.length && ((data[bit / 8] >> (7 - bit % 8)) & 1) == 1;
                pixels[(CARD_Y + y) * FRAME_W + CARD_X + x] = one ? 0xFF000000 : 0xFFF0F0F0;
            }
        }
        return Bitmap.createBitmap(pixels, FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888);
    }

    /** A frame with no card in it. */
    protected static Bitmap blank() {
        Bitmap blank = Bitmap.createBitmap(FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFF808080);
        return blank;
    }

    /** The JPEG a base64 string holds. */
    protected static Bitmap image(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Every text the screen shows. */
    protected static List<String> texts(Activity activity) {
        return TestApp.texts(activity.getWindow().getDecorView());
    }
}
