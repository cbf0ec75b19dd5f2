/*
 * Tests JHShareModule's share, shareMiniprogram and shareDialog against a ShareAction that records
 * each request in a static list and answers with its static answer. Setup clears the list and
 * teardown sets the answer back to RESULT, so no test sees another's requests or failure mode.
 * shareDialog only starts ShareActivity. The tests build that screen themselves, tap a channel in
 * its dialog, and inspect the recorded request.
 */
package com.pd.sdk;

import static com.pd.sdk.TestApp.awaitLog;
import static com.pd.sdk.TestApp.idle;
import static com.pd.sdk.TestApp.jsMap;
import static com.pd.sdk.TestApp.module;
import static com.pd.sdk.TestApp.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.obbetec.hotelAdmin.view.MainActivity;
import com.solneria.rn.R;
import com.solneria.rn.share.ShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

/** JHShareModule as JavaScript calls it, with the main screen (a ReactActivity) in front. */
@RunWith(RobolectricTestRunner.class)
public class ShareModuleTest {
    private static MockWebServer server;

    private MainActivity main;
    private ShareNativeModule module;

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
        // The request list is static, so it is emptied before the main screen starts.
        ShareAction.requests.clear();
        main = startMain();
        module = module(ReactModulePackage.class, "JHShareModule");
    }

    @After
    public void answerSuccessAgain() {
        // Restores the success answer after each test, since one test switches to ERROR and
        // CANCEL.
        ShareAction.answer = ShareAction.Answer.RESULT;
    }

    @Test
    public void shareSendsTheLinkToTheChannelAndResolves() throws Exception {
        TestPromise promise = new TestPromise();
        // "weixin_circle" selects WEIXIN_CIRCLE. Title, text and thumbImage become the link's
        // title, description and thumbnail, and the extra map's "source" appears in a log line.
        module.share("weixin_circle", jsMap("title", "房态日报", "text", "今日入住 12 间", "url", "https://example.com/r/1",
                "thumbImage", "https://example.com/t.png"), jsMap("source", "report-page"), promise);

        assertEquals(true, promise.await().value);
        ShareAction action = ShareAction.requests.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, action.platform);
        UMWeb web = (UMWeb) action.media;
        assertEquals("https://example.com/r/1", web.url);
        assertEquals("房态日报", web.title);
        assertEquals("今日入住 12 间", web.description);
        assertEquals("https://example.com/t.png", web.thumb.url);
        // Waits for the log line, which is expected to name the method and carry "report-page".
        assertTrue(awaitLog(log -> log.contains("JHShareModule.share") && log.contains("report-page")));
    }

    @Test
    public void shareMiniprogramSendsTheCardToWeChatFriends() throws Exception {
        TestPromise promise = new TestPromise();
        // The mini-program card always goes to WEIXIN, with url, path and userName copied across.
        module.shareMiniprogram(jsMap("title", "订单", "text", "查看订单", "url", "https://example.com/o/9",
                "path", "pages/order?id=9", "userName", "gh_123456"), null, promise);

        assertEquals(true, promise.await().value);
        ShareAction action = ShareAction.requests.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, action.platform);
        UMMin min = (UMMin) action.media;
        assertEquals("https://example.com/o/9", min.url);
        assertEquals("pages/order?id=9", min.path);
        assertEquals("gh_123456", min.userName);
        assertEquals("订单", min.title);
        assertEquals("查看订单", min.description);
    }

    @Test
    public void shareRejectsFailuresCancelsAndUnknownChannels() throws Exception {
        ShareAction.answer = ShareAction.Answer.ERROR;
        TestPromise failed = new TestPromise();
        // An upper-case channel name is accepted, since the request was still sent. The ERROR
        // answer rejects with "-1".
        module.share("WEIXIN", jsMap("text", "hi"), null, failed);
        failed.await();
        assertEquals("-1", failed.code);
        assertEquals("hi", ShareAction.requests.get(0).text);

        ShareAction.answer = ShareAction.Answer.CANCEL;
        TestPromise cancelled = new TestPromise();
        // A CANCEL answer rejects with "-2".
        module.shareMiniprogram(jsMap("url", "https://example.com"), null, cancelled);
        cancelled.await();
        assertEquals("-2", cancelled.code);

        TestPromise unknown = new TestPromise();
        // An unknown channel rejects with "-1" without sending anything, which the request count
        // of 2 confirms.
        module.share("qq", jsMap("text", "hi"), null, unknown);
        assertEquals("-1", unknown.code);
        assertEquals(2, ShareAction.requests.size());
    }

    @Test
    public void shareDialogSharesTheStoredLinkWithWeChatFriends() throws Exception {
        TestPromise promise = new TestPromise();
        module.shareDialog(jsMap("title", "房态日报", "url", "https://example.com/r/1"), null, promise);
        // Resolves true as soon as the share screen is started, before anything is shared.
        assertEquals(true, promise.value);

        // Turning the phone rebuilds the screen with its one dialog, which still shares.
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().recreate().get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        // This view in the dialog sends the stored link to WEIXIN. On success the screen shows a
        // toast and finishes.
        screen.shareDialog.getDialog().findViewById(R.id.ll_wxhy).performClick();
        idle();

        ShareAction action = ShareAction.requests.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, action.platform);
        assertEquals("https://example.com/r/1", ((UMWeb) action.media).url);
        assertEquals("房态日报", ((UMWeb) action.media).title);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareDialogSharesAnImageToMomentsAndClosesWhenDismissed() throws Exception {
        // A shareImage value makes the dialog send an image with its thumbnail instead of a link.
        module.shareDialog(jsMap("shareImage", "https://example.com/poster.png", "thumbImage", "https://example.com/t.png"), null, new TestPromise());
        ShareActivity screen = openShareScreen();
        screen.shareDialog.getDialog().findViewById(R.id.ll_pyq).performClick();
        idle();
        ShareAction action = ShareAction.requests.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, action.platform);
        assertEquals("https://example.com/poster.png", ((UMImage) action.media).url);
        assertEquals("https://example.com/t.png", ((UMImage) action.media).thumb.url);

        module.shareDialog(jsMap("url", "https://example.com"), null, new TestPromise());
        ShareActivity dismissed = openShareScreen();
        Dialog dialog = dismissed.shareDialog.getDialog();
        // Cancelling the dialog closes the screen without sending, so the request count stays at
        // 1.
        dialog.cancel();
        idle();
        assertTrue(dismissed.isFinishing());
        assertEquals(1, ShareAction.requests.size());
    }

    private ShareActivity openShareScreen() {
        // getNextStartedActivity takes the intent off the queue, so each shareDialog call pairs
        // with one openShareScreen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertTrue(screen.shareDialog.getDialog().isShowing());
        assertFalse(screen.isFinishing());
        return screen;
    }
}
