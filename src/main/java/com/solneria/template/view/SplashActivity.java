/*
 * Base splash activity that waits for hot-update resources and then routes to the home page or
 * back to the running app. In onCreate it drops a launch that was only brought to the front, logs
 * page entry and calls initSplash, which builds the subclass views and registers a progress
 * listener and unzip callbacks on the shared HotUpdateManager2. Download progress reaches the
 * handler and sets downloadFinished at 100, while the reactnative unzip callback sets bundleReady
 * through scheduleJump, which posts msgJump after jumpDelay. tryJump is reached from both paths
 * and navigates once, when both flags are true, guarded by jumped. Push clicks delivered to
 * onMessage store title, text and extra map, which navigateToHome turns into route params on a
 * cold start.
 */
package com.solneria.template.view;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.UiThreadUtil;
import com.solneria.hotsources.bean.HotSourceVO;
import com.solneria.template.R;
import com.solneria.template.TemplateApplication;
import com.pd.sdk.ParamsConverter;
import com.pd.sdk.UserManager;
import com.pd.sdk.JsonUtils;
import com.pd.sdk.LogValidator;
import com.pd.sdk.HotUpdateObserver;
import com.pd.sdk.AppSessionState;
import com.pd.sdk.RouteParamsStore;
import com.pd.sdk.Router;
import com.pd.sdk.CollectionUtils;
import com.pd.sdk.PreferenceHelper;
import com.pd.sdk.HotSourceFiles;
import com.pd.sdk.HotUpdateProgressListener;
import com.pd.sdk.UnZipCallBack;
import com.pd.sdk.HotSourcePaths;
import com.pd.sdk.ActivityTracker;
import com.pd.sdk.DeviceIdProvider;
import com.pd.sdk.AppHelper;
import com.pd.sdk.AppStateManager;
import com.pd.sdk.UserStore;
import com.pd.sdk.HotUpdateManager2;
import com.pd.sdk.UrlUtils;
import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;
import com.rxhui.android_log_sdk.LogPageType;
import com.umeng.message.UmengNotifyClickActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 启动页逻辑
 */
public abstract class SplashActivity extends UmengNotifyClickActivity implements HotUpdateObserver
{
    /**
     * Intent extra key; onCreate checks only whether it is present, never its value, to set
     * fromForeground.
     */
    public static final String fromForegroundExtra = "__from_foreground__";
    /**
     * Handler message code that makes the handler call scheduleJump with jumpDelay.
     */
    public static final int msgSetJumpDelay = 1001;
    public static final int msgDownloadProgress = 1002;
    public static final String stringOne = "1";
    /**
     * msgPageIn and msgPageOut both make the handler ask the log collector to report, delayMillis
     * (600 ms) after page entry or exit is logged.
     */
    public static final int msgPageOut = 1;
    public static final String logTag = "SplashActivity";
    public static final int msgPageIn = 0;
    public static final int delayMillis = 600;
    public static final int msgJump = 1000;
    /**
     * Created in initUpdateManager and used by both unzip callbacks, so it must exist before any
     * unzip completes; onDestroy removes it from the shared manager.
     */
    public HotUpdateProgressListener resourceLoader;
    public HotUpdateManager2 updateManager;
    /**
     * Parsed from the push message's "extra" JSON; stays null when no push arrived or parsing
     * failed before it.
     */
    public Map<String, String> extraParams;
    // 进入主程序延时的时间
    public int jumpDelay = 1000;
    /**
     * Set to true only in scheduleJump, after the reactnative unzip finishes.
     */
    public boolean bundleReady = false;
    /**
     * Follows the last progress message: true only when it was exactly 100, false for any other
     * value.
     */
    public boolean downloadFinished = false;
    /**
     * Set once the jump decision is taken, so repeated tryJump calls from progress and msgJump do
     * nothing further.
     */
    public boolean jumped = false;
    /**
     * Preference store and key that keep the bundle path in use at the previous jump, compared on
     * a return from the background.
     */
    public String hotSourceStore = "template_hotSource";
    public String lastBundlePathKey = "last_bundle_path";
    /**
     * Shared payload for every page lifecycle log of this activity; logPageEnter fills in name and
     * desc.
     */
    public HashMap<String, String> pageParams = new HashMap<>();
    /**
     * 是否从后台进入程序
     */
    public boolean fromForeground;
    public boolean hasPushMessage = false;
    public String pushTitle = "";
    public String pushText = "";
    // 版本号保存在SharePre的key
    public static final String appVersionCodeKey = "APP_VERSIONCODE_KEY";

    /**
     * The brought-to-front check comes first so a duplicate launch finishes before it registers
     * with UserManager or the update manager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        {
            HashMap<String, String> paraMap = new HashMap<>();
            paraMap.put("desc", "FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), paraMap);
            finish();
            return;
        }

        UserManager.getInstance().addActivity(this);
        // A subclass returning zero or a negative id falls back to the default splash layout.
        int layoutId = getLayoutResId();
        if (layoutId <= 0)
        {
            layoutId = R.layout.ac_splash_template;
        }
        fromForeground = getIntent().hasExtra(fromForegroundExtra);
        // On a cold start the shared update manager is released before initUpdateManager fetches
        // it again; a return from the background keeps it as is.
        if (!fromForeground)
        {
            HotUpdateManager2
                .getInstance(SplashActivity.this)
                .release();
        }
        AppStateManager.getInstance().setFromForeground(fromForeground);
        setContentView(layoutId);
        logPageEnter();
        initSplash();
    }

    public void logPageEnter()
    {
        // Current route path of this activity; its query params become the session's common
        // params.
        String path = Router.getInstance().getCurrentPath(this);
        Map<String, Object> paraMap = UrlUtils.parseParams(path);
        AppSessionState sessionState = LogCollectorManager.sharedInstance().getLogParamsManager();
        // The session's previous page name and common params are moved into the sdkVersion and
        // extraParams slots before being overwritten with this page's values.
        sessionState.setSdkVersion(sessionState.getPlatformName());
        sessionState.setExtraParams(sessionState.getCommonParams());
        // Page name is the path part of the route URI when one exists, otherwise the class's
        // simple name.
        sessionState.setPlatformName(LogValidator.isNotEmpty(path)
                                         ? UrlUtils.getPagePath(Uri.parse(path))
                                         : this.getClass().getSimpleName());
        sessionState.setCommonParams(ParamsConverter.toParamsString(paraMap));
        pageParams.put("name", this.getClass().getSimpleName());
        pageParams.put("desc", "启动页");
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, LogPageType.PAGE_IN.getValue(), pageParams);
        handler.sendEmptyMessageDelayed(msgPageIn, delayMillis);
    }

    public void logPageExit()
    {
        // The page-out report is queued with a delay like page entry.
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, LogPageType.PAGE_OUT.getValue(), pageParams);
        handler.sendEmptyMessageDelayed(msgPageOut, delayMillis);
    }

    /**
     * Back press, start and stop each record one log with the same pageParams.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.PHYSICAL_BACK.getValue(), pageParams);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, LogPageType.PAGE_SHOW.getValue(), pageParams);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.PAGE, LogPageType.PAGE_HIDE.getValue(), pageParams);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        logPageExit();
        // Clears every pending handler message, including queued jump and page messages, so no
        // tryJump runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // The manager is a shared instance, so this activity's listener and unzip callbacks are
        // detached from it here.
        HotUpdateManager2 manager = HotUpdateManager2.getInstance(this);
        manager.removeListener(resourceLoader);
        manager.clearCallbacks();
    }

    /**
     * 初始化页面
     */
    public void initSplash()
    {
        initViews(); // 导入要显示的视图
        initUpdateManager(); // 初始化更新管理器
    }

    /**
     * 初始化更新管理器
     */
    public final void initUpdateManager()
    {
        // Bundle file info is reloaded before the manager and listener are set up.
        HotSourceFiles.reload();
        updateManager = HotUpdateManager2.getInstance(this);
        // The listener gets the handler and tracks the "all" category.
        resourceLoader = new HotUpdateProgressListener(this, updateManager, handler, "all", this);
        updateManager.addListener(resourceLoader);
        // Callbacks are keyed by resource category; both are registered before the progress
        // request below so they exist when results arrive.
        updateManager.registerUnzipCallback("reactnative", reactNativeCallback);
        updateManager.registerUnzipCallback("tabicon", tabIconCallback);
        updateManager.sendProgressMessage("all", HotUpdateManager2.MODE_NORMAL);
    }

    /**
     * 通用进度处理方法
     */
    public abstract void onProgressUpdate(int progress);

    /**
     * reactnative 资源解压完成回调
     */
    public UnZipCallBack reactNativeCallback = new UnZipCallBack()
    {
        @Override
        public void onUnzipComplete(boolean isSuccess, String path)
        {
            HashMap<String, String> paraMap = new HashMap<>();
            paraMap.put("desc", "RN热更资源解压完成");
            paraMap.put("isSuccess", isSuccess + "");
            paraMap.put("path", path);
            LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), paraMap);
            // On failure the bundle path is left unchanged, yet progress still reaches 100 and the
            // jump is scheduled, so startup continues with the bundle already set.
            if (isSuccess)
            {
                HotSourceFiles.setBundlePath(path);
            }
            resourceLoader.updateProgress("reactnative", 100);
            // RN全部解压完成之后，再给项目赋值并重定向页面
            scheduleJump(jumpDelay);
        }
    };

    /**
     * tabicon 资源解压完成回调
     */
    public UnZipCallBack tabIconCallback = new UnZipCallBack()
    {
        @Override
        public void onUnzipComplete(boolean isSuccess, String path)
        {
            HashMap<String, String> paraMap = new HashMap<>();
            paraMap.put("desc", "tab更资源解压完成");
            paraMap.put("isSuccess", isSuccess + "");
            paraMap.put("path", path);
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), paraMap);
            // Runs whether or not the unzip succeeded, reading the cached resource list instead of
            // the callback's path.
            prepareTabIcons();
            resourceLoader.updateProgress("tabicon", 100);
        }
    };

    /**
     * 判断是否可以跳转
     */
    public boolean isReadyToJump()
    {
        // Both conditions are needed: a download at 100 without a finished bundle unzip returns
        // false until scheduleJump sets bundleReady and msgJump calls tryJump again.
        return downloadFinished && bundleReady;
    }

    /**
     * 预处理 tab 图标资源
     */
    public final void prepareTabIcons()
    {
        // Reads the cached "all" resource list JSON from the "hotupdate" preferences, defaulting
        // to an empty string.
        String json = PreferenceHelper.getString(this, "hotupdate", "all", "");
        List<HotSourceVO> list = JsonUtils.parseList(json, HotSourceVO.class);
        if (CollectionUtils.isNotEmpty(list))
        {
            for (HotSourceVO vo : list)
            {
                // Every tabicon entry overwrites the path, so the last one in the list wins.
                if (vo.getCategory().equals("tabicon"))
                {
                    String folder = HotSourcePaths.getSourceDir(this, vo) + File.separator;
                    DeviceIdProvider.getInstance().setTabIconPath(folder);
                }
            }
        }
    }

    /**
     * 安排跳转
     */
    public void scheduleJump(long delay)
    {
        // Work is posted to the UI thread, so the flag and handler message are set there whichever
        // thread calls this method.
        UiThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                HotSourceFiles.reload();
                bundleReady = true;
                // With jumpDelay at 1000, tryJump runs about one second after the bundle is marked
                // ready.
                handler.sendEmptyMessageDelayed(msgJump, delay);
            }
        });
    }

    /**
     * 尝试执行跳转
     */
    public void tryJump()
    {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("desc", "controlJump");
        paraMap.put("isGoSuccess", jumped + "");
        paraMap.put("hasFromForeground", fromForeground + "");
        paraMap.put("downLoadFinish", downloadFinished + "");
        paraMap.put("jhBundleComplete", bundleReady + "");
        // State is logged on every call, including calls after the jump was already made.
        LogCollectorManager.sharedInstance().recordDebug("controlJump_info", paraMap);
        if (jumped)
        {
            return;
        }

        if (isReadyToJump())
        {
            jumped = true;
            Map<String, String> internalPara = new HashMap<>();
            internalPara.put("hasFromForeground", fromForeground + "");
            LogCollectorManager.sharedInstance().recordInfo("jump_from_foreground", internalPara);
            // The old path must be read before the current one overwrites it, or the comparison
            // below would always match.
            String lastBundlePath = PreferenceHelper.getString(this, hotSourceStore, lastBundlePathKey, "");
            PreferenceHelper.putString(this, hotSourceStore, lastBundlePathKey, HotSourceFiles.getBundlePath());
            // The current app version code is saved under appVersionCodeKey on every jump.
            int appNewVersionCode = UserStore.getVersionCode(TemplateApplication.getContext());
            PreferenceHelper.putInt(TemplateApplication.getContext(), "hotupdate", appVersionCodeKey, appNewVersionCode);
            if (fromForeground)
            {
                Map<String, String> paraMap1 = new HashMap<>();
                paraMap1.put("desc", "后台进前台目标处理");
                paraMap1.put("lastBundlePath", lastBundlePath);
                paraMap1.put("currentBundlePath", HotSourceFiles.getBundlePath());
                LogCollectorManager.sharedInstance().recordInfo("jump_from_foreground_info", paraMap1);
                boolean isPathSyn = lastBundlePath.equals(HotSourceFiles.getBundlePath()); // Bundle包和原来一致
                // A subclass can veto both foreground branches; jumped is already true, so a
                // vetoed jump is not retried.
                if (!shouldInterceptJump(isPathSyn))
                {
                    if (isPathSyn)
                    {
                        // Same bundle: the saved route params are dropped, the app is resumed and
                        // the splash finishes, leaving the existing activities in place.
                        RouteParamsStore.getInstance(this).clear();
                        AppStateManager.getInstance().resumeApp();
                        finish();
                    }
                    else
                    {
                        // Different bundle: all activities are closed and the saved route params
                        // are read before clearing so home reopens with them.
                        ActivityTracker.finishAllActivities();
                        Map<String, Object> allMap = RouteParamsStore.getInstance(this).getParams();
                        RouteParamsStore.getInstance(this).clear();
                        navigateToHome(allMap);
                    }
                }
            }
            else
            {
                // Cold start passes null so navigateToHome can build params from a stored push.
                RouteParamsStore.getInstance(this).clear();
                navigateToHome(null);
            }
        }
    }

    /**
     * 子类可重写以拦截跳转，返回 true 时不执行默认跳转
     */
    public boolean shouldInterceptJump(boolean isPathSyn)
    {
        // Default keeps the normal jump; an override returning true leaves the splash open.
        return false;
    }

    /**
     * 跳转到主页面（供子类重写）
     */
    public void navigateToHome(Map<String, Object> allParams)
    {
        // Only the cold-start path passes null; then push fields build the params, or an empty map
        // is used without a push.
        if (null == allParams)
        {
            if (hasPushMessage)
            {
                allParams = RouteParamsStore.getInstance(this).buildPushParams(pushTitle, pushText, extraParams);
            }
            else
            {
                allParams = new HashMap<>();
            }
        }
        // Routes to "/" with zero transition animations, and the activity transition is also
        // suppressed so the switch has no animation.
        Router.getInstance().build("/").withParams(allParams).withTransition(0, 0).navigation(this);
        overridePendingTransition(0, 0);
        // Finishing keeps the splash out of the back stack.
        finish();
    }

    /**
     * 初始化视图（需子类实现）
     */
    public abstract void initViews();

    /**
     * 获取布局资源ID（需子类实现）
     */
    public abstract int getLayoutResId();

    @Override
    public void onMessage(Intent intent)
    {
        super.onMessage(intent);
        // Only an intent carrying a "body" extra counts as a push; any other message clears
        // hasPushMessage.
        if (intent != null && intent.hasExtra("body"))
        {
            hasPushMessage = true;
            // This splash checks and routes the push itself, so a return from the background
            // that the click causes starts no second splash.
            AppStateManager.getInstance().notifyIntentReceived();
            String messages = intent.getStringExtra("body");
            try
            {
                // The outer JSON holds "extra" as a JSON string parsed into a string map and
                // "body" as a nested JSON string with title and text.
                JSONObject nObject = new JSONObject(messages);
                if (nObject.has("extra") && nObject.getString("extra") != null)
                {
                    extraParams = JsonUtils.parseMap(nObject.getString("extra"), String.class, String.class);
                }
                if (nObject.has("body") && nObject.getString("body") != null)
                {
                    String body = nObject.getString("body");
                    JSONObject jObject = new JSONObject(body);
                    if (jObject.has("title") && jObject.getString("title") != null)
                    {
                        pushTitle = jObject.getString("title");
                    }
                    if (jObject.has("text") && jObject.getString("text") != null)
                    {
                        pushText = jObject.getString("text");
                    }
                }
            }
            catch (JSONException e)
            {
                // A parse error leaves fields already read in place and hasPushMessage true, so
                // navigateToHome still builds push params.
                e.printStackTrace();
            }
            Map<String, String> messageObject = new HashMap<>();
            messageObject.put("desc", "接收离线推送消息");
            messageObject.put("hasPush", hasPushMessage + "");
            messageObject.put("titlePush", pushTitle);
            messageObject.put("textPush", pushText);
            // extraParams may still be null here when the message had no extra.
            messageObject.put("extraPush", JsonUtils.toJson(extraParams));
            LogCollectorManager.sharedInstance().recordInfo("splash_onMessage", messageObject);
        }
        else
        {
            hasPushMessage = false;
        }
    }

    /**
     * Handler 处理各种消息
     */
    public Handler handler = new Handler()
    {
        // Messages are handled on the thread that created this handler, so the jump flags and
        // navigation stay on that thread.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case msgDownloadProgress:
                    int progress = msg.arg1;
                    onProgressUpdate(progress);
                    // For example progress 60 sets downloadFinished false and 100 sets it true and
                    // calls tryJump, which still waits if bundleReady is false.
                    if (100 == progress)
                    {
                        downloadFinished = true;
                        SplashActivity.this.tryJump();
                    }
                    else
                    {
                        downloadFinished = false;
                    }
                    break;
                case msgSetJumpDelay:
                    long delay = jumpDelay;
                    scheduleJump(delay);
                    break;
                case msgJump:
                    SplashActivity.this.tryJump();
                    break;
                case msgPageIn:
                case msgPageOut:
                    // Page enter and exit both only trigger a report of the collected logs.
                    LogCollectorManager.sharedInstance().noticeReport();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public Resources getResources()
    {
        // Every resource lookup made through this activity goes through AppHelper's wrapper.
        return AppHelper.wrapResources(super.getResources());
    }
}
