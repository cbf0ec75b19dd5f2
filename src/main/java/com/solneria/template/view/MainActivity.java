/*
 * Hosts the app's React screen and routes launch data into it. Before the superclass's onCreate it
 * runs HotSourceFiles.copyDefaults if HotSourceFiles.getFilePath() does not exist, then fills
 * default extras and copies any VIEW-intent URI into the launch intent. After that it shows a
 * once-per-version notification prompt, logs notification data, registers for update callbacks and
 * starts a hot-source cleanup. Later intents arriving through onNewIntent go to React Native as
 * dispatched events instead of extras. The update manager calls onAction to open the
 * unknown-sources settings page, and returning with request code 33 triggers installApk.
 */
package com.solneria.template.view;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.solneria.hotsources.bean.CompareList;
import com.solneria.hotsources.bean.HotSourceVO;
import com.solneria.template.R;
import com.solneria.util.dialog.AlertDialog;
import com.pd.sdk.AppHelper;
import com.pd.sdk.AppStateManager;
import com.pd.sdk.AppUpdateManager;
import com.pd.sdk.CollectionUtils;
import com.pd.sdk.HotSourceFiles;
import com.pd.sdk.HotSourcePaths;
import com.pd.sdk.HotUpdateManager2;
import com.pd.sdk.JsonUtils;
import com.pd.sdk.PreferenceHelper;
import com.pd.sdk.ReactNativeManager;
import com.pd.sdk.ResourceCleanupTask;
import com.pd.sdk.TextHelper;
import com.pd.sdk.UrlUtils;
import com.pd.sdk.UserStore;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class MainActivity extends MyReactActivity implements AppUpdateManager.UpdateCallback {

    public static final String TAG = "MainActivity";

    /**
     * Set in onCreate after super.onCreate. onDestroy clears it only if it still points to this
     * activity, so destroying an older activity cannot wipe a newer one's reference.
     */
    public static MainActivity instance;

    public AlertDialog notificationDialog;

    /**
     * Recomputed from each incoming intent before handleSchemeIntent runs, and that method does
     * nothing unless it is true.
     */
    public boolean isViewIntent = false;

    /**
     * These keys serve as intent extra names on launch and as WritableMap keys for events sent
     * later.
     */
    public static final String SCHEME_PAGE_URL_KEY = "__scheme_page_url";
    public static final String SCHEME_PAGE_PARAMS_KEY = "__scheme_page_params";


    public static final String APP_VERSION_KEY = "APP_VERSION";
    public static final String APP_VERSION_CODE_KEY = "APP_VERSIONCODE_KEY";

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Matched in onActivityResult to start the APK install.
     */
    public static final int UNKNOWN_SOURCES_REQUEST_CODE = 33;


    /**
     * Receives both lists before the cleanup task starts; this default does nothing.
     */
    public void onHotSourcesCompared(CompareList similarList, CompareList differentList) {
        // 供子类复写的回调
    }

    @Override
    public void onAction() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, UNKNOWN_SOURCES_REQUEST_CODE);
    }


    public void registerUpdateCallbacks() {
        // The manager is initialised before the callback is set. onDestroy removes the callback
        // again.
        AppUpdateManager.getInstance().initWithContext(this);
        AppUpdateManager.getInstance().setCallback(this);
    }

    /**
     * 从SharedPreferences读取热更资源列表, 交给清理任务与本地文件对比
     */
    public void loadHotSourcesAndCompare() {
        CompareList similarAssets = new CompareList(); // 资源url列表
        CompareList differentAssets = new CompareList();// 资源md5列表
        // Entries with a blank url or md5 are skipped, so both lists grow together and stay
        // index-aligned. For example, an entry with url U and md5 M adds UrlUtils.getFileKey(U) +
        // ".0" to the first list and M to the second at the same index.
        List<HotSourceVO> hotSourcePoList = JsonUtils.parseList(
                PreferenceHelper.getString(this, "hotupdate", "all", ""), HotSourceVO.class);
        if (CollectionUtils.isNotEmpty(hotSourcePoList)) {
            for (HotSourceVO vo : hotSourcePoList) {
                if (TextHelper.isNotBlank(vo.getUrl()) && TextHelper.isNotBlank(vo.getMd5())) {
                    similarAssets.add(UrlUtils.getFileKey(vo.getUrl()) + ".0");
                    differentAssets.add(vo.getMd5());
                }
            }
        }
        onHotSourcesCompared(similarAssets, differentAssets);
        // Passes the cache dir, unzip dir and RN unzip dir plus both lists. Each call creates a
        // new cached thread pool to run it.
        new ResourceCleanupTask(
                HotUpdateManager2.getInstance(this).getCacheDir(),
                HotSourcePaths.getUnzipDir(this),
                HotSourcePaths.getRnUnzipDir(this))
                .executeOnExecutor(Executors.newCachedThreadPool(), similarAssets, differentAssets);
    }


    /**
     * With onCreate true, the URI path and query parameters go into the launch intent as extras;
     * otherwise the same data goes out as an "AppSchemeEvent" map. For example, a URI with path
     * /detail and query id=7 yields url "/detail" and params {id: "7"}.
     */
    public void handleSchemeIntent(Intent intent, boolean onCreate) {
        if (isViewIntent) {

            Uri data = intent.getData();
            if (data != null) {
                String uri = data.toString();
                String path = data.getPath();
                String query = data.getQuery();

                if (onCreate) {
                    intent.putExtra(SCHEME_PAGE_URL_KEY, path);
                    Bundle bundle = new Bundle();
                    Set<String> nameSet = data.getQueryParameterNames();
                    // getQueryParameter returns the first value for a name, so a repeated query
                    // name keeps only its first value.
                    for (String name : nameSet) {
                        String value = data.getQueryParameter(name);
                        bundle.putString(name, value);
                    }
                    intent.putExtra(SCHEME_PAGE_PARAMS_KEY, bundle);
                } else {
                    WritableMap map = Arguments.createMap();
                    map.putString(SCHEME_PAGE_URL_KEY, path);

                    Set<String> nameSet = data.getQueryParameterNames();
                    WritableMap bundleParam = Arguments.createMap();
                    for (String name : nameSet) {
                        String value = data.getQueryParameter(name);
                        bundleParam.putString(name, value);
                    }
                    map.putMap(SCHEME_PAGE_PARAMS_KEY, bundleParam);
                    map.putString("__EVENT_TYPE__", "AppScheme");

                    ReactNativeManager.getInstance().dispatchEvent("AppSchemeEvent", map);

                }

            }
        }
    }

    /**
     * A stored code of -1 (never stored) or one below the current version code starts the check.
     * The current code is saved whether or not the dialog appears, so it runs again only after a
     * version bump. For example, stored 5, current 6 and notifications off shows the dialog and
     * then stores 6.
     */
    public void checkNotificationSetting() {
        int localVersionCode = PreferenceHelper.getInt(MainActivity.this, APP_VERSION_KEY, APP_VERSION_CODE_KEY, -1);
        if (localVersionCode == -1 || localVersionCode < UserStore.getVersionCode(MainActivity.this)) {
            if (!AppHelper.isNotificationEnabled(this)) {
                notificationDialog = new AlertDialog(this);
                notificationDialog.setTitle(String.format(getString(R.string.setting_notification_title), UserStore.getVersionName(this)));
                notificationDialog.setMessage(getString(R.string.setting_notification_message));
                notificationDialog.setPositiveButton("去设置", v -> {
                    notificationDialog.dismiss();
                    AppHelper.openNotificationSettings(this);
                });
                notificationDialog.setNegativeButton("不允许", v -> {
                    notificationDialog.dismiss();
                });
                notificationDialog.show();
            }
            PreferenceHelper.putInt(MainActivity.this, APP_VERSION_KEY, APP_VERSION_CODE_KEY, UserStore.getVersionCode(MainActivity.this));
        }
    }

    public void adjustWindowSoftInput(Intent intent) {
        // Pan mode shifts the window rather than resizing it, and the soft keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Resources getResources() {
        // Every resource lookup made through this activity goes through AppHelper.wrapResources.
        return AppHelper.wrapResources(super.getResources());
    }

    /**
     * Every call notifies AppStateManager and writes one log record. A notification URL in a
     * launch intent is only logged, since the extras stay on that intent; on a new intent it is
     * also sent as "AppNotificationEvent".
     */
    public void handleNotificationIntent(Intent i, boolean onLaunch) {
        AppStateManager.getInstance().notifyIntentReceived();
        Map<String, String> map = new HashMap<>();
        map.put("desc", "处理外部推送的数据");
        map.put("method", "navigateActivityForAPP");
        map.put("isAppStart", onLaunch + "");
        if (i.hasExtra("__notification_page_url")) {
            String url = i.getStringExtra("__notification_page_url");
            map.put("url", url);
            Bundle bundle = i.getBundleExtra("__notification_page_params");
            LogCollectorManager.sharedInstance().recordInfo(getClass().getSimpleName() + "通知跳转参数:" + url);
            if (!onLaunch) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("__notification_page_url", url);
                // A missing params bundle becomes an empty key set, so the loop below never reads
                // from null.
                Set<String> keySet = bundle == null ? java.util.Collections.<String>emptySet() : bundle.keySet();
                WritableMap bundleParams = Arguments.createMap();
                for (String key : keySet) {
                    // Each value is turned into a string, so a null value arrives as "null".
                    bundleParams.putString(key, bundle.get(key) + "");
                }
                writableMap.putMap("__notification_page_params", bundleParams);
                writableMap.putString("__EVENT_TYPE__", "AppNotification");
                ReactNativeManager.getInstance().dispatchEvent("AppNotificationEvent", writableMap);
            }
        }
        LogCollectorManager.sharedInstance().recordInfo(TAG, map);
    }

    public void fillDefaultIntentExtras(Intent intent) {
        // A default is written only when the extra is missing, so values supplied by the sender
        // are kept.
        if (!intent.hasExtra("__TARGET_PAGE_KEY__")) {
            intent.putExtra("__TARGET_PAGE_KEY__", "/");
        }
        if (!intent.hasExtra("__target_page_url")) {
            intent.putExtra("__target_page_url", "/");
        }
        if (!intent.hasExtra("__FLAG__")) {
            intent.putExtra("__FLAG__", "0");
        }
        if (!intent.hasExtra("__EVENT_TYPE__")) {
            intent.putExtra("__EVENT_TYPE__", "push");
        }
        // Runs with onCreate true, so scheme data is stored as extras rather than dispatched.
        handleSchemeIntent(intent, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UNKNOWN_SOURCES_REQUEST_CODE) {
            // 从未知来源安装授权页返回
            AppUpdateManager.getInstance().installApk();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the files exist before the superclass sets up.
        File dir = new File(HotSourceFiles.getFilePath());
        if (!dir.exists()) {
            HotSourceFiles.copyDefaults();
        }
        Intent intent = getIntent();
        isViewIntent = intent != null && Intent.ACTION_VIEW.equals(intent.getAction());
        // Must come before super.onCreate so the launch intent already holds the defaults and
        // scheme extras when the superclass runs.
        fillDefaultIntentExtras(intent);


        super.onCreate(savedInstanceState);
        instance = this;
        adjustWindowSoftInput(intent);
        checkNotificationSetting();
        // getIntent() returns the same launch intent that was filled above.
        handleNotificationIntent(getIntent(), true);
        registerUpdateCallbacks();
        AppStateManager.getInstance().setForeground(true);
        loadHotSourcesAndCompare();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The foreground flag was set true at the end of onCreate.
        AppStateManager.getInstance().setForeground(false);
        if (instance == this) {
            instance = null;
            AppUpdateManager.getInstance().setCallback(null);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // The flag is refreshed first, because handleSchemeIntent below checks it for this new
        // intent.
        isViewIntent = intent != null && Intent.ACTION_VIEW.equals(intent.getAction());
        super.onNewIntent(intent);
        handleNotificationIntent(intent, false);
        // Runs with onCreate false, so the activity is already running and URI data goes out as an
        // event.
        handleSchemeIntent(intent, false);
    }


}
