/*
 * Checks that the activity WeChat calls back into is exported in the manifest. It also checks that
 * this activity, opened with only its component set, is already finishing after setup.
 */
package com.obbetec.hotelAdmin.staging.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.pd.sdk.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/** WeChat's way back into the app after a share. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class and stopped after it.
        server = AppServer.start(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
    }

    @Test
    public void weChatOpensTheCallbackScreenWhichCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app.getPackageName(), "com.obbetec.hotelAdmin.staging.wxapi.WXEntryActivity");
        // exported must be true, because WeChat, a different app, can only start activities that
        // are exported.
        assertTrue(app.getPackageManager().getActivityInfo(name, 0).exported);

        Intent fromWeChat = new Intent().setComponent(name);
        // The intent carries no extras, so finishing after setup does not depend on any WeChat
        // data.
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertTrue(screen.isFinishing());
    }
}
