package com.pd.sdk;

import static com.pd.sdk.TestApp.app;
import static com.pd.sdk.TestApp.idle;
import static com.pd.sdk.TestApp.reactContext;
import static com.pd.sdk.TestApp.trackActivitiesAfresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.WritableMap;
import com.obbetec.hotelAdmin.view.MainActivity;
import com.solneria.template.R;
import com.solneria.template.update.NumberProgressBar;
import com.solneria.util.fileUtil.DiskFileUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The app update as the main screen runs it against the app's server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Downloads.class)
public class AppUpdateManagerTest {
    private static final byte[] APK = "PK\u0003\u0004 a small stand-in package".getBytes();
    private static final String DOWNLOADS = "com.android.providers.downloads";
    private static MockWebServer server;
    private static volatile String update;
    private static volatile String forcedVersions;
    private static volatile byte[] served;
    private static volatile RecordedRequest lastCheck;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startWithImmediateIo(request -> {
            String path = request.getPath();
            if (path.startsWith("/api/ops/app-update")) {
                lastCheck = request;
                return new MockResponse().setBody("{\"data\":" + update + "}");
            } else if (path.startsWith("/api/ops/force-update") && forcedVersions != null) {
                return new MockResponse().setBody("{\"data\":{\"versions\":" + forcedVersions + "}}");
            } else if (path.startsWith("/app.apk")) {
                return new MockResponse().setBody(new Buffer().write(served));
            }
            return new MockResponse().setResponseCode(404);
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
    }

    @Before
    public void resetState() throws Exception {
        trackActivitiesAfresh();
        AppUpdateManager.instance = null;
        AutoDownloadManager.instance = null;
        UserManager.getInstance().context = null;
        UserManager.getInstance().setForceUpdateVersions(null);
        forcedVersions = null;
        // FileProvider keeps the folders of the first app it served.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        served = APK;
        // A phone: the system downloader is there, and installing apps may be allowed.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = DOWNLOADS;
        shadowOf(app().getPackageManager()).installPackage(downloads);
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        update = "{\"update\":true,\"versionName\":\"9.9.9\",\"newApkSize\":" + APK.length + ",\"newApkMd5\":\""
                + DigestUtils.md5Hex(APK) + "\",\"apkUrl\":\"" + server.url("/app.apk") + "\",\"updateLog\":\"修复问题\"}";
    }

    @Test
    public void mainScreenShowsTheServedUpdate() {
        FragmentActivity main = startMain();

        UpdateDialogFragment dialog = updateDialog(main);
        assertEquals("版本：9.9.9", text(dialog.rootView, R.id.tv_update_version));
        assertEquals("大小：" + APK.length + "B", text(dialog.rootView, R.id.tv_update_size));
        assertEquals("更新说明：\n修复问题", text(dialog.rootView, R.id.tv_update_log));
        assertEquals("立即更新", text(dialog.rootView, R.id.btn_confirm));
        assertEquals("下次更新", text(dialog.rootView, R.id.btn_cancel));
        assertFalse(dialog.isCancelable());
        assertEquals("android", lastCheck.getRequestUrl().queryParameter("client"));
        assertEquals("1.0.0", lastCheck.getRequestUrl().queryParameter("version"));
        assertTrue(emitted("showUpDataHotFindTabReminder"));

        // Not forced: "later" only closes the dialog.
        dialog.rootView.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(dialog.isAdded());
        assertFalse(main.isFinishing());
    }

    @Test
    public void verifiedApkInstallsAtOnce() throws Exception {
        File apk = writeApk(APK);
        FragmentActivity main = startMain();

        UpdateDialogFragment dialog = updateDialog(main);
        assertEquals("立即安装", text(dialog.rootView, R.id.btn_confirm));
        dialog.rootView.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertInstalls(shadowOf(app()).getNextStartedActivity(), apk);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void installPermissionAndDisabledDownloaderPaths() throws Exception {
        File apk = writeApk(APK);
        // No permission to install apps: the main screen asks for it, and installs on return.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity main = startMain();
        updateDialog(main).rootView.findViewById(R.id.btn_confirm).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        assertEquals(Uri.parse("package:" + app().getPackageName()), ask.intent.getData());
        assertEquals(33, ask.requestCode);
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertInstalls(shadowOf(app()).getNextStartedActivity(), apk);

        // The system downloader switched off: its settings open instead.
        app().getPackageManager().setApplicationEnabledSetting(DOWNLOADS, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        AppUpdateManager.getInstance().initSilently(main);
        idle();
        updateDialog(main).rootView.findViewById(R.id.btn_confirm).performClick();
        idle();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + DOWNLOADS), settings.getData());
        assertEquals("检测到下载管理器已停用,请启用!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadShowsProgressAndInstallsTheVerifiedApk() throws Exception {
        MainActivity main = startMain();
        DownloadDialogFragment dialog = confirmDownload(main);
        assertEquals("版本：9.9.9", text(dialog.rootView, R.id.tv_downloading_version));
        assertEquals(View.VISIBLE, dialog.rootView.findViewById(R.id.layout_btn).getVisibility());

        ShadowDownloadManager.ShadowRequest request = playDownloader(dialog, APK.length / 2);
        NumberProgressBar bar = dialog.rootView.findViewById(R.id.pb_downloading);
        assertEquals(APK.length, bar.getMax());
        assertEquals(APK.length / 2, bar.getProgress());
        assertEquals(SizeFormatter.formatSize(APK.length / 2) + "/" + APK.length + "B", text(dialog.rootView, R.id.tv_downloading_size));

        File apk = finishDownload(request);
        assertInstalls(shadowOf(app()).getNextStartedActivity(), apk);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("downloading dialog"));
        assertEquals(-1L, PreferenceUtils.getLong(main, AppUpdateManager.DOWNLOAD_ID_KEY, 0));
    }

    @Test
    public void badDownloadIsDeletedWithAToast() throws Exception {
        served = Arrays.copyOf(APK, APK.length);
        served[served.length - 1]++;
        MainActivity main = startMain();
        File apk = finishDownload(playDownloader(confirmDownload(main), 1));

        assertFalse(apk.exists());
        assertEquals("解析APK文件失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(-1L, PreferenceUtils.getLong(main, AppUpdateManager.DOWNLOAD_ID_KEY, 0));
    }

    @Test
    public void cancellingTheDownloadRemovesIt() throws Exception {
        MainActivity main = startMain();
        DownloadDialogFragment dialog = confirmDownload(main);
        long id = dialog.downloadId;
        dialog.rootView.findViewById(R.id.btn_cancel).performClick();
        idle();

        assertNull(main.getSupportFragmentManager().findFragmentByTag("downloading dialog"));
        assertNull(shadowOf(downloadManager()).getRequest(id));
        // A completion that still arrives installs nothing.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateLeavesOnlyUpdatingOrExiting() throws Exception {
        forcedVersions = "[\"1.0.0\"]";
        MainActivity main = startMain();

        UpdateDialogFragment dialog = updateDialog(main);
        assertEquals("安全退出", text(dialog.rootView, R.id.btn_cancel));
        assertEquals("为了更好的使用体验，请更新至最新版！", text(dialog.rootView, R.id.tv_net_tip));
        assertEquals(View.GONE, confirmDownload(main).rootView.findViewById(R.id.layout_btn).getVisibility());

        // JS asks again; cancelling now closes the app.
        app().updateAppVersion(null);
        idle();
        updateDialog(main).rootView.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(main.isFinishing());
    }

    private static MainActivity startMain() {
        MainActivity main = TestApp.startMain();
        idle();
        return main;
    }

    private static UpdateDialogFragment updateDialog(FragmentActivity activity) {
        UpdateDialogFragment dialog = (UpdateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("updatedialog");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static DownloadDialogFragment confirmDownload(FragmentActivity activity) {
        updateDialog(activity).rootView.findViewById(R.id.btn_confirm).performClick();
        idle();
        DownloadDialogFragment dialog = (DownloadDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("downloading dialog");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    /** Plays the system downloader: fetches the requested URL into its destination, reports progress. */
    private static ShadowDownloadManager.ShadowRequest playDownloader(DownloadDialogFragment dialog, int bytesSoFar) throws Exception {
        assertEquals(dialog.downloadId, PreferenceUtils.getLong(app(), AppUpdateManager.DOWNLOAD_ID_KEY, -1));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloadManager()).getRequest(dialog.downloadId));
        assertEquals(server.url("/app.apk").toString(), request.getUri().toString());
        File destination = new File(request.getDestination().getPath());
        assertEquals(new File(DiskFileUtil.getAppCacheDir(app(), Environment.DIRECTORY_DOWNLOADS), DigestUtils.md5Hex(APK) + ".apk"), destination);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(request.getUri().toString()).build()).execute();
             FileOutputStream out = new FileOutputStream(destination)) {
            out.write(response.body().bytes());
        }
        request.setTotalSize(APK.length);
        request.setBytesSoFar(bytesSoFar);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        dialog.context.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + dialog.downloadId), null);
        idle();
        return request;
    }

    private static File finishDownload(ShadowDownloadManager.ShadowRequest request) {
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        idle();
        return new File(request.getDestination().getPath());
    }

    private static File writeApk(byte[] bytes) throws Exception {
        File dir = DiskFileUtil.getAppCacheDir(app(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File apk = new File(dir, DigestUtils.md5Hex(APK) + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(bytes);
        }
        return apk;
    }

    private static void assertInstalls(Intent install, File apk) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(app().getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/" + apk.getName()));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static DownloadManager downloadManager() {
        return AutoDownloadManager.getInstance(app()).getDownloadManager();
    }

    private static boolean emitted(String eventName) {
        for (Object[] call : reactContext().jsCalls) {
            if ("emit".equals(call[1]) && eventName.equals(call[2])) {
                return "0".equals(((WritableMap) call[3]).getString("updata"));
            }
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
