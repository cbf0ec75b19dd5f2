// Stand-in for the push SDK core (com.pushsdk): keeps the app key, config, callbacks, tags, aliases and tracked events in memory; no server is contacted.
package com.pushsdk;

import android.content.Context;

import com.pd.sdk.ProgressListener;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushCore {

    public static final int SDK_VERSION = 1;
    public static final String SDK_NAME = "push-standin";

    public static final PushCore INSTANCE = new PushCore();

    public volatile String appKey;
    public volatile String appSecret;
    public volatile JSONObject extra;
    public volatile PushConfig config;
    public volatile boolean initialized;
    public volatile boolean tracking = true;
    public volatile boolean debug;
    public volatile String deviceId;
    public volatile PushCallback pushCallback;
    public volatile PushCallback pushListener;
    public volatile JSONObject tags;
    public volatile JSONObject customTags;
    public volatile JSONObject trackedTags;
    public volatile JSONObject alias;
    public volatile int badge;
    public final Map<String, String> userData = new ConcurrentHashMap<>();
    public final List<ProgressListener> listeners = new CopyOnWriteArrayList<>();
    /** Every tracked event, as {"type": ..., "data": ...}, in order. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    public static PushCore getInstance() {
        return INSTANCE;
    }

    public static int getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getSdkName() {
        return SDK_NAME;
    }

    public void initialize(Context context, String appKey, String appSecret, JSONObject extra, PushConfig config) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.extra = extra;
        if (config != null) {
            this.config = config;
        }
        initialized = true;
    }

    public void reinitialize(Context context, String appKey, String appSecret, JSONObject extra, PushConfig config) {
        initialized = false;
        initialize(context, appKey, appSecret, extra, config);
    }

    public void setConfig(PushConfig config) {
        this.config = config;
    }

    public PushConfig getConfig() {
        return config;
    }

    public void resumeTracking() {
        tracking = true;
    }

    public void pauseTracking() {
        tracking = false;
    }

    public boolean isEnabled(Context context) {
        return initialized;
    }

    public synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public void setDebugEnabled(Context context, boolean enable) {
        debug = enable;
    }

    public void setUserData(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            userData.remove(key);
        } else {
            userData.put(key, value);
        }
    }

    public void trackEvent(JSONObject data) {
        track("event", data);
    }

    public void trackCustomEvent(JSONObject data) {
        track("custom", data);
    }

    public void scheduleCustomEvent(List<Integer> timing, int minuteOfHour, int hourOfDay, int dayOfWeek, int monthOfYear, JSONObject custom) {
        JSONObject data = new JSONObject();
        try {
            data.put("timing", timing == null ? null : new org.json.JSONArray(timing));
            data.put("minuteOfHour", minuteOfHour);
            data.put("hourOfDay", hourOfDay);
            data.put("dayOfWeek", dayOfWeek);
            data.put("monthOfYear", monthOfYear);
            data.put("custom", custom);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        track("schedule", data);
    }

    public void setPushCallback(PushCallback callback) {
        pushCallback = callback;
    }

    public void setPushListener(PushCallback listener) {
        pushListener = listener;
    }

    public void addListener(ProgressListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setTags(JSONObject tags) {
        this.tags = tags;
    }

    public void trackCustomTags(JSONObject tags) {
        customTags = tags;
    }

    public void trackTags(JSONObject tags) {
        trackedTags = tags;
    }

    public void sendBadge(int badge, JSONObject extra) {
        this.badge = badge;
        track("badge", extra);
    }

    public void trackLaunch(JSONObject notification) {
        track("launch", notification);
    }

    public void trackData(JSONObject data) {
        track("data", data);
    }

    public void trackAlias(JSONObject alias) {
        this.alias = alias;
    }

    /** Registration happens on the push server; with none, there is no id. */
    public String getRegistrationId() {
        return null;
    }

    /** 1 once initialised, 0 before. */
    public int getPushStatus() {
        return initialized ? 1 : 0;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId(Context context) {
        return "default";
    }

    public void unbindTag(String tagName) {
        if (tagName != null) {
            MessageStore.tags.remove(tagName);
        }
    }

    public void track(String type, JSONObject data) {
        if (!tracking) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("data", data);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        events.add(event);
    }
}
