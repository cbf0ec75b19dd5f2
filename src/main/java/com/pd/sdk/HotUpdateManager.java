/*
 * Drives hot updates for the "reactnative" resource category through one shared instance. init
 * stores the activity, params and progress callback, registers a download listener and an unzip
 * callback on HotUpdateManager2, then sends it a progress request. A loaded file is unzipped; a
 * successful unzip deletes the archive and calls cleanAndRestart, which unregisters and preloads
 * React Native on the UI thread. Failures go to retryDownload, which re-requests once, then wipes
 * local files and preloads anyway. The listeners read the shared activity and progressCallback
 * fields when they fire, so init or checkUpdate must set them first.
 */
package com.pd.sdk;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.UiThreadUtil;
import com.solneria.hotsources.bean.HotSourceVO;
import com.solneria.rn.XNReactNativePreLoader;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.io.File;
import java.util.Map;

public class HotUpdateManager {
    public static HotUpdateManager instance;

    public int maxRetries = 1; // 最大重试次数
    public int retryCount = 0; // 当前重试次数

    public Activity activity;

    public Map<String, String> params;

    public HotSourceCallback2 progressCallback;


    /**
     * Store key for the last loaded file path; onSourceLoaded writes it and retryDownload reads it
     * back to delete that path.
     */
    public static final String FILE_PATH_KEY = "rn-file-path";

    public static HotUpdateManager getInstance() {
        if (instance == null) {
            synchronized (HotUpdateManager.class) {
                if (instance == null) {
                    instance = new HotUpdateManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity app, Map<String, String> params, HotSourceCallback2 callBack) {
        this.progressCallback = callBack;
        this.activity = app;
        this.params = params;
        HotUpdateManager2 instance = HotUpdateManager2.getInstance(app);
        instance.addListener(hotSourceListener);
        //注册解压回调
        instance.registerUnzipCallback("reactnative", unzipListener);
        instance.sendProgressMessage("reactnative", HotUpdateManager2.MODE_NORMAL);
    }

    public void clear(Context app) {
        HotUpdateManager2 instance = HotUpdateManager2.getInstance(app);
        instance.removeListener(hotSourceListener);
        instance.clearCallbacks();
    }

    public void initWithCallback(Activity app, HotSourceCallback2 callBack) {
        this.init(app, null, callBack);
    }

    /**
     * Registers no listeners and goes straight to preparing files and preloading.
     */
    public void checkUpdate(Activity app, HotSourceCallback2 callBack) {
        this.progressCallback = callBack;
        this.activity = app;
        // 准备资源并预加载
        preloadOnUiThread();
    }

    public final void preloadOnUiThread() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 准备资源
                HotSourceFiles.prepare();
                // 初始化和加载 React Native
                preLoadReactNative();
            }
        });
    }

    /**
     * clear removes hotSourceListener and calls clearCallbacks before preloading; nothing in this
     * class re-registers them, so init must run again for further events to arrive.
     */
    public final void cleanAndRestart() {
        this.clear(activity);
        this.preloadOnUiThread();
    }

    public final void retryDownload() {
        // With maxRetries 1 and retryCount 0, the first failure re-requests the download and the
        // next one deletes the local files instead.
        if (retryCount < maxRetries) {
            retryCount++;
            HotUpdateManager2.getInstance(activity).sendProgressMessage("reactnative", HotUpdateManager2.MODE_NORMAL);
        } else {
            // 删除根路径下的所有文件
            File rootDir = new File(HotSourceFiles.getRootPath());
            HotSourceFiles.deleteRecursively(rootDir);

            // 删除储存路径下的所有文件
            String mStoredRNPath = AppInitializer.getStore().getString(FILE_PATH_KEY, ""); // 获取存储路径
            File storedPathDir = new File(mStoredRNPath);
            HotSourceFiles.deleteRecursively(storedPathDir);
            preloadOnUiThread();
        }
    }

    public CategoryCallback hotSourceListener = new CategoryCallback("reactnative") {
        @Override
        public void onSourceLoaded(HotSourceVO hotSourceVO, String filepath) {
            super.onSourceLoaded(hotSourceVO, filepath);
            // The unzip result comes back through unzipListener; the path is stored so a later
            // exhausted retry can delete it.
            HotUpdateManager2.getInstance(activity).runZipTask(hotSourceVO, filepath);
            AppInitializer.getStore().putString(FILE_PATH_KEY, filepath);
        }

        @Override
        public void onSourceUpdated(String category, String filePath, HotSourceVO hotUpdateVO) {
            // getClass() here names the anonymous listener class, not HotUpdateManager.
            LogCollectorManager.sharedInstance().recordInfo(getClass().getName() + ":==" + category + ";onSuccess");
        }

        @Override
        public void onSourceChanged(String category, String filePath, HotSourceVO hotUpdateVO) {
            LogCollectorManager.sharedInstance().recordInfo(getClass().getName() + ":==" + category + ";onCacheVOSuccess");
            if (!"reactnative".equals(category)) {
                return;
            }
            File zipPath = new File(HotSourcePaths.getSourcePath(activity, hotUpdateVO));
            // The version comes from the "version" entry of the extend map, or an empty string
            // when absent. Only a valid version with an existing archive deletes the archive and
            // restarts.
            if (HotSourceFiles.isVersionValid(!hotUpdateVO.getExtend().isEmpty() && hotUpdateVO.getExtend().containsKey("version") ? (String) hotUpdateVO.getExtend().get("version") : "") && zipPath.exists()) {
                HotSourceFiles.deleteSource(HotSourcePaths.getSourcePath(activity, hotUpdateVO));
                cleanAndRestart();
            }
        }


        @Override
        public void onStatusCode(String category, int code) {
            super.onStatusCode(category, code);
            if (progressCallback != null) {
                // Caps reported progress at 99, so 120 becomes 99 and 45 stays 45; 100 is sent
                // only by preLoadReactNative.
                progressCallback.onProgress(code >= 100 ? 99 : code);
            }
        }

        @Override
        public void onMessage(String category) {
            super.onMessage(category);
            LogCollectorManager.sharedInstance().recordInfo(getClass().getName() + ":==" + category + ";onDefaultInit");
        }

        @Override
        public void onFailure(String category, String errorMSg) {
            LogCollectorManager.sharedInstance().recordInfo(getClass().getName() + ":==" + category + ";onFailure;" + errorMSg);
            if (!"reactnative".equals(category)) {
                return;
            }
            retryDownload();
        }
    };
    public UnZipCallBack unzipListener = new UnZipCallBack() {
        @Override
        public void onUnzipComplete(boolean result, String zipdata) {
            // A successful unzip deletes the archive at zipdata and restarts; a failed one counts
            // toward the retry limit.
            if (result) {
                LogCollectorManager.sharedInstance().recordInfo(getClass().getName() + ": onUnZip=Success===" + zipdata);
                HotSourceFiles.deleteSource(zipdata);
                // 清理并重启
                cleanAndRestart();
            } else {
                LogCollectorManager.sharedInstance().recordInfo(getClass().getName() + ": retryDOWNRN==" + zipdata);
                retryDownload();
            }
        }
    };


    public final void preLoadReactNative() {
        final String cusUrl = EnvConfig.prodHost;
        try {
            XNReactNativePreLoader.preLoad(activity, cusUrl);
        } catch (Exception e) {
            LogCollectorManager.sharedInstance().recordWarn(getClass().getName() + ":  " + e.getLocalizedMessage());
        }
        // A preload exception is only logged above, so the callback still receives 100 and
        // onComplete and the host continues either way.
        if (progressCallback != null) {
            progressCallback.onProgress(100);
            progressCallback.onComplete();
        }
    }
}
