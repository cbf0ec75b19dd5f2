/*
 * Gives the app one logging facade. Chained setters pass settings either to the shared
 * LogCollectorManager2 engine or to the AppSessionState kept here. init hands the engine the
 * application context, a LogBuffer store and the upload URL. Every record* overload funnels into
 * record, which turns the parameters into strings and stamps them with the engine's clock. The
 * upload calls reach the engine only once it reports ready.
 */
package com.rxhui.android_log_sdk;

import android.content.Context;

import com.pd.sdk.AppSessionState;
import com.pd.sdk.LogBuffer;
import com.pd.sdk.LogCollectorManager2;
import com.pd.sdk.LogConfigHolder;
import com.pd.sdk.LogDesensitizeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the log collector. Settings go to the engine (LogCollectorManager2), records are
 * built and stored through its LogBuffer, and the page/session fields live in AppSessionState.
 */
public class LogCollectorManager {

    /**
     * Created eagerly when the class loads, so sharedInstance never returns null and every caller
     * shares the same session state.
     */
    private static final LogCollectorManager INSTANCE = new LogCollectorManager();

    /**
     * Channel, market channel and app package are kept here, not on the engine;
     * getLogParamsManager hands out this same object.
     */
    private final AppSessionState logParamsManager = new AppSessionState();
    private String mappingUrl;
    private String logFile;

    public static LogCollectorManager sharedInstance() {
        return INSTANCE;
    }

    /**
     * Looks the engine up on each call instead of caching it, so the facade always uses whatever
     * LogCollectorManager2.getInstance returns at that moment.
     */
    private LogCollectorManager2 engine() {
        return LogCollectorManager2.getInstance();
    }

    public AppSessionState getLogParamsManager() {
        return logParamsManager;
    }

    public LogCollectorManager setChannel(String channel) {
        logParamsManager.setChannel(channel);
        return this;
    }

    public LogCollectorManager setMarketChannel(String marketChannel) {
        logParamsManager.setMarketChannel(marketChannel);
        return this;
    }

    /**
     * Debug mode also lets debug-level records through; otherwise the lowest kept level is info.
     */
    public LogCollectorManager setDebugMode(boolean debugMode) {
        engine().setDebugEnabled(debugMode);
        // Sets the engine flag and the LogConfigHolder level together: true gives level debug (1)
        // and false gives info (2), as LogLevel numbers them.
        LogConfigHolder.getInstance().setLevel(debugMode ? LogLevel.debug : LogLevel.info);
        return this;
    }

    /**
     * At most this many records are sent in one upload request.
     */
    public LogCollectorManager setUploadMaxLimit(int uploadMaxLimit) {
        engine().setUploadMaxLimit(uploadMaxLimit);
        return this;
    }

    public LogCollectorManager setMappingUrl(String mappingUrl) {
        this.mappingUrl = mappingUrl;
        return this;
    }

    /**
     * Keys whose values are masked in every record.
     */
    public LogCollectorManager addCommonDesensitizationMap(Map<String, LogDesensitizeConfig> configs) {
        // A null map is ignored rather than passed on; the engine's configs are read back through
        // getCategoryConfigs for every record.
        if (configs != null) {
            engine().addCategoryConfigs(configs);
        }
        return this;
    }

    public LogCollectorManager init(Context context, String logUrl, String logFile) {
        // Prefers the application context so the engine and its LogBuffer do not keep a
        // shorter-lived context, and falls back to the given one when getApplicationContext
        // returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.logFile = logFile;
        logParamsManager.setAppPackage(appContext.getPackageName());
        engine().setContext(appContext);
        // Each init call gives the engine a new LogBuffer built on the application context.
        engine().setLogStore(new LogBuffer(appContext));
        engine().setUploadUrl(logUrl);
        return this;
    }

    /**
     * Sends what is buffered (app exit).
     */
    public void release(Context context) {
        // Skips the upload when the engine is not ready.
        if (engine().isReady()) {
            engine().triggerUpload();
        }
    }

    /**
     * Offset in milliseconds of the server clock from the local one.
     */
    public void setServerTime(long offset) {
        engine().setTimeOffset(offset);
    }

    /**
     * Uploads the buffered records now.
     */
    public void noticeReport() {
        if (engine().isReady()) {
            // Unlike release, which calls triggerUpload, this goes through tryUpload with the
            // flags true and false.
            engine().tryUpload(true, false);
        }
    }

    public void recordDebug(String type, Map<String, ?> params) {
        record(LogLevel.debug, LogCategory.APPLICATION, type, false, params);
    }

    public void recordDebug(String type, boolean force, Map<String, ?> params) {
        record(LogLevel.debug, LogCategory.APPLICATION, type, force, params);
    }

    public void recordDebug(LogCategory category, String type, Map<String, ?> params) {
        record(LogLevel.debug, category, type, false, params);
    }

    public void recordInfo(String type) {
        record(LogLevel.info, LogCategory.APPLICATION, type, false, null);
    }

    public void recordInfo(String type, Map<String, ?> params) {
        record(LogLevel.info, LogCategory.APPLICATION, type, false, params);
    }

    public void recordInfo(String type, boolean force, Map<String, ?> params) {
        record(LogLevel.info, LogCategory.APPLICATION, type, force, params);
    }

    public void recordInfo(LogCategory category, String type) {
        record(LogLevel.info, category, type, false, null);
    }

    public void recordInfo(LogCategory category, String type, Map<String, ?> params) {
        record(LogLevel.info, category, type, false, params);
    }

    public void recordInfo(LogCategory category, String type, boolean force, Map<String, ?> params) {
        record(LogLevel.info, category, type, force, params);
    }

    public void recordWarn(String type) {
        record(LogLevel.warn, LogCategory.APPLICATION, type, false, null);
    }

    public void recordWarn(String type, Map<String, ?> params) {
        record(LogLevel.warn, LogCategory.APPLICATION, type, false, params);
    }

    public void recordWarn(LogCategory category, String type, Map<String, ?> params) {
        record(LogLevel.warn, category, type, false, params);
    }

    public void recordError(String type) {
        record(LogLevel.error, LogCategory.APPLICATION, type, false, null);
    }

    /**
     * Every overload ends here; the overloads that take no force or category pass false and
     * APPLICATION.
     */
    private void record(LogLevel level, LogCategory category, String type, boolean force, Map<String, ?> params) {
        // Copies params into a fresh String map. A null map gives an empty one, a null value
        // becomes "" and any other value its String.valueOf, e.g. {count: 3, tag: null} becomes
        // {count: "3", tag: ""}.
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                values.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        // Reads the engine clock once and passes that value as both timestamps, so the two times
        // of a record built here are equal.
        long now = engine().getCurrentTime();
        engine().recordLog(category, type, now, now, force, level, values, engine().getCategoryConfigs());
    }
}
