/*
 * Builds one log record as a JSON string. The fields are written in a fixed order: the global
 * params, the event fields, then page, session and startup values from the shared AppSessionState,
 * and finally the device object. Every map value, and desc, goes through mask(), which applies the
 * per-key desensitization configs. Any exception during building yields "".
 */
package com.pd.sdk;

import android.content.Context;

import com.rxhui.android_log_sdk.DesensitizationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;
import com.rxhui.android_log_sdk.LogLevel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds one log record as a JSON object: the event (category, type, level, desc, params), the
 * page and session fields of AppSessionState, the device info and the times. Values of the keys
 * named in the desensitization configs are masked.
 */
public class LogEntryBuilder {
    public final LogCategory category;
    public final String message;
    public final long startTime;
    public final long endTime;
    public final Map<String, String> globalParams;
    public final LogLevel level;
    public final Map<String, String> params;
    public final Map<String, LogDesensitizeConfig> configs;

    public LogEntryBuilder(LogCategory category, String message, long startTime, long endTime,
                           Map<String, String> globalParams, LogLevel level,
                           Map<String, String> params, Map<String, LogDesensitizeConfig> configs) {
        this.category = category;
        this.message = message;
        this.startTime = startTime;
        this.endTime = endTime;
        // Null maps become empty ones, so build() and mask() need no null checks.
        this.globalParams = globalParams == null ? new HashMap<String, String>() : globalParams;
        this.level = level;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.configs = configs == null ? new HashMap<String, LogDesensitizeConfig>() : configs;
    }

    /**
     * The record as JSON text, or "" when it cannot be built.
     */
    public String build(Context context) {
        // The state is shared with the log collector, so log ids and session counters come from
        // that one object.
        AppSessionState state = LogCollectorManager.sharedInstance().getLogParamsManager();
        try {
            JSONObject entry = new JSONObject();
            // Global params are written first, so a global key with the same name as a fixed field
            // such as "type" is replaced by that field below.
            for (Map.Entry<String, String> item : globalParams.entrySet()) {
                entry.put(item.getKey(), mask(item.getKey(), item.getValue()));
            }
            String desc = params.get("desc");
            entry.put("log_id", state.nextLogId());
            entry.put("category", category.name().toLowerCase(Locale.US));
            entry.put("type", message);
            entry.put("level", level.name());
            // An empty or absent desc falls back to the message, so desc is never blank when
            // message is set.
            entry.put("desc", LogValidator.isNotEmpty(desc) ? mask("desc", desc) : message);
            // params also still holds "desc", masked by the same "desc" rule.
            entry.put("params", toJson(params));
            entry.put("start_time", startTime);
            entry.put("end_time", endTime);
            // For example, start 1000 and end 1250 give 250.
            entry.put("duration", endTime - startTime);
            entry.put("current_page", state.getCurrentPage());
            entry.put("current_page_params", toJson(state.getCurrentPageParams()));
            entry.put("prev_page", state.getPrevPage());
            entry.put("prev_page_params", toJson(state.getPrevPageParams()));
            entry.put("ext_info", toJson(state.getExtInfo()));
            entry.put("user_id", state.getUserId());
            entry.put("referrer", state.getReferrer());
            entry.put("browser", state.getBrowserName());
            entry.put("app_package", state.getAppPackage());
            entry.put("token", state.getMaskedToken());
            entry.put("channel", state.getChannel());
            entry.put("market_channel", state.getMarketChannel());
            entry.put("session_count", state.getSessionCount());
            entry.put("session_start_time", state.getSessionStartTime());
            // Session and startup durations are measured up to the record's startTime, not to the
            // moment the record is built.
            entry.put("session_duration", state.elapsedSinceSession(startTime));
            entry.put("startup_count", state.getStartUpCount());
            entry.put("startup_time", state.getStartUpTime());
            entry.put("startup_duration", state.elapsedSinceStartUp(startTime));
            // The device info comes back as JSON text and is parsed into a nested object, so
            // malformed text ends in the catch and the whole record becomes "".
            entry.put("device", new JSONObject(state.buildDeviceInfoJson(context)));
            return entry.toString();
        } catch (Exception e) {
            // The failure is printed only in debug mode, and the record is otherwise dropped
            // without notice.
            if (LogCollectorManager2.getInstance().isDebugEnabled()) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * A null map gives an empty object rather than JSON null.
     */
    private JSONObject toJson(Map<String, String> values) throws Exception {
        JSONObject json = new JSONObject();
        if (values != null) {
            for (Map.Entry<String, String> item : values.entrySet()) {
                json.put(item.getKey(), mask(item.getKey(), item.getValue()));
            }
        }
        return json;
    }

    /**
     * Keeps prefixLength characters in front and suffixLength at the end and stars the rest; a
     * STAR rule with a maskCount writes that many stars. A key listed without a rule uses the
     * default one.
     */
    private String mask(String key, String value) {
        // Only keys present in configs are masked, and a null value passes through unchanged.
        if (value == null || !configs.containsKey(key)) {
            return value;
        }
        LogDesensitizeConfig config = configs.get(key);
        // A key mapped to null still counts as listed and is masked with a default config.
        if (config == null) {
            config = new LogDesensitizeConfig();
        }
        // Non-STAR types pass 0 as the star count. For example, an 11-character value with prefix
        // 3 and suffix 4 gets a range from 3 to 7.
        int stars = config.getType() == DesensitizationType.STAR ? config.getMaskCount() : 0;
        return StringSlicer.maskRange(value, config.getPrefixLength(),
                value.length() - config.getSuffixLength(), stars);
    }
}
