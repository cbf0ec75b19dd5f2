/*
 * Sets up the app process when it starts, then offers update checks and a controlled exit.
 * onCreate runs a fixed chain of init steps. Most steps read settings from the ConfigManager
 * singleton, so initHotUpdate must run first. Subclasses supply the HTTP handler, the update
 * callback, the config maps and two hooks that adjust the React Native and hot-resource managers
 * before they are initialised. The static instance and marketChannel fields are set early in the
 * chain and read by later steps. The root and emulator check can end the process through exitApp.
 */
package com.solneria.template;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.soloader.SoLoader;
import com.solneria.hotsources.bean.ServerTimeVO;
import com.solneria.rn.device_info.netInfo.NetInfoManager;
import com.solneria.rn.device_info.netInfo.NetStateChangeReceiver;
import com.solneria.template.view.MainActivity;
import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.pd.sdk.ActivityTracker;
import com.pd.sdk.AppChannelUtils;
import com.pd.sdk.AppContextHolder;
import com.pd.sdk.AppEventListener;
import com.pd.sdk.AppInitializer;
import com.pd.sdk.AppLifecycleObserver;
import com.pd.sdk.AppStateManager;
import com.pd.sdk.AppUpdateAgent;
import com.pd.sdk.AppUpdateCallback;
import com.pd.sdk.AppUpdateManager;
import com.pd.sdk.ChannelReader;
import com.pd.sdk.ConfigManager;
import com.pd.sdk.DateUtils;
import com.pd.sdk.EventDispatcher;
import com.pd.sdk.HotResourcesManager;
import com.pd.sdk.HttpClientHelper;
import com.pd.sdk.HttpRequestHandler;
import com.pd.sdk.JsonUtils;
import com.pd.sdk.LogDesensitizeConfig;
import com.pd.sdk.MapUtils;
import com.pd.sdk.ReactModulePackage;
import com.pd.sdk.ReactNativeManager;
import com.pd.sdk.RnEventHandler;
import com.pd.sdk.RnLoadListener;
import com.pd.sdk.RootChecker;
import com.pd.sdk.ServerTimeApi;
import com.pd.sdk.SourceSubscriber;
import com.pd.sdk.TextHelper;
import com.pd.sdk.UserInfoManager;
import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TemplateApplication extends Application implements ReactApplication {

    /**
     * Minimum gap in milliseconds between two accepted updateAppVersion calls.
     */
    public static final long minUpdateIntervalMillis = 3000;
    /**
     * Keeps "internal" unless initMarketChannel reads non-empty text, and is read by
     * initLogCollector and initToolsSdk, so it must be set before them.
     */
    public static String marketChannel = "internal";
    /**
     * Starts at 0, so the first updateAppVersion call passes the interval check, because current
     * epoch milliseconds are far above 3000.
     */
    public long lastUpdateTime = 0;
    /**
     * Lets the init chain after preInit run at most once for this object.
     */
    public boolean initialized = false;
    /**
     * Assigned in onCreate before any init step; until then getInstance and getContext return
     * null.
     */
    public static TemplateApplication instance;

    @Override
    public ReactNativeHost getReactNativeHost() {
        // The host comes from the ReactNativeManager singleton that initReactNative configures.
        return ReactNativeManager.getInstance().reactNativeHost;
    }

    /**
     * 创建http请求处理器
     */
    public abstract HttpRequestHandler getHttpClient();

    public static TemplateApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public abstract AppUpdateCallback createHotUpdateCallback();

    public abstract Map<String, Object> getAppConfig();

    public abstract Map<String, Object> getRemoteConfig();

    public boolean useNewArchitecture() {
        return true;
    }

    public abstract ReactNativeManager configureRnManager(ReactNativeManager reactNativeManager);

    public abstract HotResourcesManager configureToolsBuilder(HotResourcesManager toolsBuilder);


    /**
     * The config argument is not read. With an update pending the map holds update=1 and the
     * update version name, otherwise update=0 and an empty version, and the same entries are
     * copied as strings into the log record.
     */
    public WritableMap checkAppVersion(Map<String, Object> config) {
        boolean updateApp = AppUpdateManager.getInstance().hasUpdate();
        WritableMap map = Arguments.createMap();
        map.putInt("update", updateApp ? 1 : 0);
        map.putString("version", (updateApp ? AppUpdateManager.getInstance().getUpdateVersionName() : ""));
        //日志收集
        Map<String, String> descMap = new HashMap<>();
        descMap.put("desc", "检查APP是否有更新");
        descMap.putAll(MapUtils.toStringMap(map));
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, "checkAppVersion", descMap);
        return map;
    }

    public void updateAppVersion(Map<String, Object> config) {
        // Throttle example: with lastUpdateTime 10000, a call at 12000 gives 2000, which is not
        // above 3000, so nothing happens and nothing is logged, while a call at 13001 passes.
        long now = Calendar.getInstance().getTimeInMillis();
        Map<String, String> descMap = new HashMap<>();
        if ((now - lastUpdateTime) > minUpdateIntervalMillis) {
            // The timestamp moves even when the top activity is not MainActivity, so a call that
            // starts no update still opens a new 3 second window.
            lastUpdateTime = now;
            Activity currentActivity = ActivityTracker.getTopActivity();
            if (currentActivity instanceof MainActivity) {
                AppUpdateManager.getInstance().initSilently(currentActivity);
                descMap.put("desc", "APP手动版本更新");
            }
            // Logged on every accepted call, with an empty map when no update was started.
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, "updateAppVersion", descMap);
        }
    }

    public void exitApp() {
        try {
            // 使下方ClassNotFoundException分支可达
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Releases the log collector, then records the close and session-end events before the
            // process is stopped.
            LogCollectorManager.sharedInstance().release(this);
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.CLOSE.getValue(), false, null);
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.SESSION_END.getValue(), true, null);
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread. The runnable runs at least 200 ms
            // later, after clear(null) below has already run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityTracker.finishAllActivities();
                    try {
                        // A failure here is logged and the process is still killed on the next
                        // line.
                        MobclickAgent.onKillProcess(TemplateApplication.this.getApplicationContext());
                    } catch (Exception e) {
                        Map<String, String> map = new HashMap<>();
                        map.put("desc", "MobclickAgent kill exception");
                        map.put("message", e.getLocalizedMessage());
                        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), true, map);
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 200);
            AppStateManager.getInstance().clear(null);
        } catch (ClassNotFoundException classNotFoundException) {
        } catch (Exception exception) {
            // Reached when something before or during the post fails; in that case the kill may
            // never be scheduled and the app keeps running.
            Map<String, String> map = new HashMap<>();
            map.put("desc", "退出APP异常");
            map.put("message", exception.getLocalizedMessage());
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), true, map);
        }
    }

    // 注册APP更新回调方法
    public void registerUpdateCallback() {
        // Each call creates a new callback and agent, and the agent replaces whatever listener the
        // tracker had.
        AppUpdateCallback appUpdateCallback = createHotUpdateCallback();
        AppUpdateAgent appUpdateAgent = new AppUpdateAgent(appUpdateCallback);
        ActivityTracker.getInstance(this).setListener(appUpdateAgent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // preInit runs on every call, even when initialized is already true.
        AppInitializer.preInit(this);
        if (initialized) {
            return;
        }
        // Native libraries are loaded before any React Native setup below.
        SoLoader.init(this, false);
        if (useNewArchitecture()) {
            DefaultNewArchitectureEntryPoint.load();
        }
        initialized = true;
        // Set before initEventListeners, which passes getInstance() on.
        instance = this;
        // Initialises ConfigManager, which the log, React Native, tools, device-check and
        // client-IP steps read from.
        initHotUpdate();
        initEventListeners();
        initMarketChannel();
        initLogCollector();
        // May call exitApp, which returns after posting the delayed kill, so the remaining steps
        // still start.
        checkRootAndEmulator();
        initUserInfo();
        initLifecycle();
        initReactNative();
        initToolsSdk();
        initClientIpService();
        syncServerTime();
        registerUpdateCallback();
        initNetworkState();
    }

    public void initHotUpdate() {
        ConfigManager.getInstance().init(this);
    }

    public void initEventListeners() {
        // The static getInstance is reached through an instance expression and returns the
        // instance field set in onCreate.
        AppContextHolder.getInstance().setApplication(TemplateApplication.this.getInstance());
        EventDispatcher.getInstance().register(new AppEventListener());
    }

    public void initUserInfo() {
        //日志收集
        HashMap<String, String> descMap = new HashMap<>();
        descMap.put("desc", "用户信息初始化");
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), descMap);

        UserInfoManager.getInstance().init(this);
        UserInfoManager.getInstance().loadUserInfo();
    }

    public void initMarketChannel() {
        String channel = ChannelReader.getMarketChannel(this);
        if (TextHelper.isNotEmpty(channel)) {
            marketChannel = channel;
        }
    }

    public void initLogCollector() {
        Map<String, Object> remoteConfig = ConfigManager.getInstance().getLogConfig();
        // The log config must hold a boolean "debugLog" and a "logFilter" list, since the unboxing
        // cast and the loop throw NullPointerException on null.
        boolean debugLog = (boolean) remoteConfig.get("debugLog");
        Map<String, LogDesensitizeConfig> configMap = new HashMap<>();
        List<Map<String, String>> filters = (List<Map<String, String>>) remoteConfig.get("logFilter");
        // Entries with both "start" and "end" become masking rules, and "starLength" is optional;
        // for example start "3", end "7" gives LogDesensitizeConfig(3, 7). NumberUtils.toInt turns
        // unparsable text into 0. Entries without both bounds map their key to null, and a
        // repeated key keeps the last entry.
        for (Map<String, String> item : filters) {
            LogDesensitizeConfig configItem = null;
            String key = item.get("key");
            if (item.containsKey("start") && item.containsKey("end")) {
                int start = NumberUtils.toInt(item.get("start"));
                int end = NumberUtils.toInt(item.get("end"));
                if (item.containsKey("starLength")) {
                    int length = NumberUtils.toInt(item.get("starLength"));
                    configItem = new LogDesensitizeConfig(start, end, length);
                } else {
                    configItem = new LogDesensitizeConfig(start, end);
                }
            }
            configMap.put(key, configItem);
        }
        // Sets channel, market channel, debug mode, an upload limit of 500, the mapping URL and
        // the masking map before init receives the logUrl and logFile values from the same config.
        LogCollectorManager.sharedInstance().setChannel(AppChannelUtils.getChannel(this)).setMarketChannel(marketChannel).setDebugMode(debugLog).setUploadMaxLimit(500).setMappingUrl(ConfigManager.getInstance().getMappingUrl(this))
                .addCommonDesensitizationMap(configMap).init(getApplicationContext(), (String) remoteConfig.get("logUrl"), (String) remoteConfig.get("logFile"));
    }

    public void initClientIpService() {
        // The client-IP endpoint is the configured toolsUrl with "/ops/client-ip-address"
        // appended.
        NetInfoManager.getInstance().setUrl((String) ConfigManager.getInstance().getToolsConfig().get("toolsUrl") + "/ops/client-ip-address");
    }

    public void initReactNative() {
        Map<String, Object> rnSupportConfig = ConfigManager.getInstance().getRnSupportConfig();
        Map<String, String> descMap = new HashMap<>();
        descMap.put("desc", "初始化CP库");
        descMap.put("supportConfig", JsonUtils.toJson(rnSupportConfig));
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), descMap);
        // Enabled before the subclass hook runs, and the manager the hook returns, not necessarily
        // the singleton, receives the modules and the rest of the chain.
        ReactNativeManager.getInstance().setEnabled(true);
        ReactNativeManager reactNativeManager = ReactNativeManager.getInstance();
        reactNativeManager = configureRnManager(reactNativeManager);
        // Modules from config are added after the hook, on top of whatever the hook set up.
        for (String module : ConfigManager.getInstance().getRnModules()) {
            reactNativeManager.addModule(module);
        }
        // Production is true only when the environment string equals "production" exactly. The
        // cast to Boolean is unboxed by setDebug, so "rnDebug" must be present.
        reactNativeManager.addPackage(new ReactModulePackage()).setLoadListener(new RnLoadListener()).setExceptionHandler(new RnEventHandler()).setJsMainModuleName("src/index").setBundleFolder("RN")
                .setBundleZipName("android-rn.zip").setProduction("production".equals(ConfigManager.getInstance().getEnvironment(this))).setDebug((Boolean) rnSupportConfig.get("rnDebug")).setAutoUpdate(true).
                init(this);
    }

    public void initToolsSdk() {
        HashMap<String, String> descMap = new HashMap<>();
        descMap.put("desc", "资源热更库初始化");
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), descMap);
        HotResourcesManager toolsBuilder = HotResourcesManager.getInstance();
        // Same hook pattern as initReactNative: the returned builder is the one configured and
        // initialised.
        toolsBuilder = configureToolsBuilder(toolsBuilder);
        toolsBuilder.setMarketChannel(marketChannel).setProduction("production".equals(ConfigManager.getInstance().getEnvironment(this))).setAppKey((String) ConfigManager.getInstance().getToolsConfig().get("toolsAppKey"), (String) ConfigManager.getInstance().getToolsConfig().get("s")).setToolsUrl((String) ConfigManager.getInstance().getToolsConfig().get("toolsUrl")).init(this);
    }

    // 开启设备信息合规模式
    public void setConformance() {
        JHDeviceManager.isConformance = true;
    }

    // 注册Application生命周期的状态变化的事件
    public void initLifecycle() {
        AppLifecycleObserver.register(this);
    }

    public final void syncServerTime() {
        // The subscriber gets this application as its context.
        HttpClientHelper.getInstance().createService(ServerTimeApi.class).getServerTime().subscribe(new SourceSubscriber<ServerTimeVO>(this) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onNext(ServerTimeVO response) {
                // A null response returns at once without unsubscribing.
                if (response == null) {
                    return;
                }
                //存储时间误差
                long time = response.getCurrentTime();
                // A positive server time becomes the DateUtils offset and is passed to the
                // hot-resource manager. The log collector gets the difference between server time
                // and DateUtils.currentMillis(); for example 1000500 against 1000000 gives 500.
                if (time > 0) {
                    DateUtils.setServerTimeOffset(time);
                    HotResourcesManager.getInstance().setServerTime(time);
                    LogCollectorManager.sharedInstance().setServerTime((time - DateUtils.currentMillis()));
                }
                // Unsubscribes after any non-null response, whether or not its time was usable.
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }
        });
    }

    public void initNetworkState() {
        NetStateChangeReceiver.register(this);
    }

    public void checkRootAndEmulator() {
        Map<String, Object> rootEmulatorConfig = ConfigManager.getInstance().getDeviceCheckConfig();
        // Runs only when "isRoot" is present and true. The emulator and root checks are separate,
        // so on a rooted emulator exitApp is called twice.
        if (rootEmulatorConfig.containsKey("isRoot") && ((boolean) rootEmulatorConfig.get("isRoot"))) {
            if (JHDeviceManager.isEmulator()) {
                exitApp();
            }
            RootChecker deviceUtil = new RootChecker(this);
            if (deviceUtil.isRooted()) {
                exitApp();
            }
        }
    }

}
