/*
 * Holds the SDK's per-process session state: attribution strings, user and token, page fields, and
 * counters that persist through LogCollectorManager2 preferences. recordStartUp raises the stored
 * start-up count and then calls recordSessionStart. That method raises the session count, stamps
 * the start time, notifies any listener and records a session-start entry with
 * LogCollectorManager. nextLogId uses the same read-increment-save pattern for log ids. The
 * counter methods and the extInfo accessors synchronize on this instance, while the plain fields
 * are public and are read or written without locking.
 */
package com.pd.sdk;

import android.content.Context;

import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * App运行状态：本次/beiciti会话相关
 */
public class AppSessionState {

    /**
     * Preference keys under which nextLogId, recordStartUp and recordSessionStart persist their
     * counters as decimal strings.
     */
    public static final String LOG_ID_KEY_NAME = "LOG_ID_KEY";
    public static final String START_UP_TIMES_KEY = "LOG_START_UP_TIMES";
    public static final String SESSION_TIMES_KEY = "LOG_SESSION_TIMES";

    public String marketChannel = "";
    public String channel = "";
    public String userId = "";
    public Map<String,String> extraParams;
    public String referrer = "";
    public String sdkVersion = "";
    public String browserName = "";
    public String appPackage = "";
    public String tokenValue = "";
    public Map<String, String> commonParams;

    /**
     * Set by recordSessionStart, which uses the call time when its argument is 0; stays 0 until a
     * session has been recorded.
     */
    public long sessionStartTime = 0;
    /**
     * Set verbatim by recordStartUp, so it may hold 0; getStartUpTime substitutes the current time
     * for 0, but elapsedSinceStartUp does not.
     */
    public long startUpTime = 0;
    /**
     * Copied from the persisted preference each time the matching record method runs; 0 before the
     * first such call in this process.
     */
    public int startUpCount = 0;
    public int sessionCount = 0;

    public String platformName = "";
    /**
     * Guarded by this instance's monitor in putExtInfo and getExtInfo; because the field is
     * public, direct access skips that lock.
     */
    public Map<String, String> extInfo = new HashMap<>();

    /**
     * Returns the stored log id plus one ("1" when none is stored), or "1" once the stored value
     * has reached Integer.MAX_VALUE. The value returned is written back first. Synchronized so
     * concurrent callers do not interleave the read and the write.
     */
    public synchronized String nextLogId() {
        String logIdStr = StringDefaults.valueOrDefault(LogCollectorManager2.getInstance().getPref(LOG_ID_KEY_NAME), "1").toString();
        int id = LogValidator.toInt(logIdStr);
        // An int cannot exceed Integer.MAX_VALUE, so this only matches equality and wraps to "1"
        // instead of letting id + 1 overflow to a negative id.
        if(id>=Integer.MAX_VALUE){
            logIdStr = "1";
        } else {
            logIdStr = String.valueOf(id + 1);
        }
        // Saving before returning makes this id the next caller's base, e.g. stored "41" gives
        // "42" now and "43" on the next call.
        LogCollectorManager2.getInstance().savePref(LOG_ID_KEY_NAME, logIdStr);
        return logIdStr;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraParams() {
        // A null or empty field yields a fresh map that callers may fill without touching the
        // field; otherwise the stored map itself is returned, so changes to it are shared.
        if(extraParams ==null||extraParams.isEmpty()){
            return new HashMap<String, String>();
        }
        return extraParams;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getMaskedToken() {
        // Empty tokens skip masking; otherwise maskRange gets start 3 and end length minus 4, e.g.
        // 3 and 8 for a 12-character token.
        return LogValidator.isEmpty(tokenValue)?"":
                StringSlicer.maskRange(tokenValue,3,tokenValue.length()-4,0);
    }

    public Map<String, String> getCommonParams() {
        // Same contract as getExtraParams: a fresh map when unset or empty, the shared stored map
        // otherwise.
        if(commonParams ==null||commonParams.isEmpty()){
            return new HashMap<String, String>();
        }
        return commonParams;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getMarketChannel() {
        return marketChannel;
    }

    public long elapsedSinceSession(long timestamp) {
        // Plain difference; before any session is recorded sessionStartTime is 0, so the result is
        // the timestamp itself.
        return timestamp - sessionStartTime;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public long getStartUpTime() {
        return startUpTime==0?System.currentTimeMillis():startUpTime;
    }

    public int getStartUpCount() {
        return startUpCount;
    }

    public long elapsedSinceStartUp(long timestamp) {
        return timestamp - startUpTime;
    }

    public String getBrowserName() {
        return browserName;
    }

    public String getReferrer() {
        return referrer;
    }

    /**
     * Read-increment-save of the persisted session count; the in-memory count is then parsed from
     * the saved string so both agree. When the lookup falls back to "1", the first session
     * recorded is therefore 2.
     */
    public synchronized void recordSessionStart(long timestamp) {
        String appSessionCountStr = StringDefaults.valueOrDefault(LogCollectorManager2.getInstance().getPref(SESSION_TIMES_KEY),"1").toString();
        int idInt = LogValidator.toInt(appSessionCountStr);
        if(idInt>=Integer.MAX_VALUE){
            appSessionCountStr = "1";
        } else {
            appSessionCountStr = String.valueOf(idInt + 1);
        }
        LogCollectorManager2.getInstance().savePref(SESSION_TIMES_KEY, appSessionCountStr);
        // A timestamp of 0 stands for the current time.
        sessionStartTime = (timestamp == 0 ? System.currentTimeMillis() : timestamp);
        sessionCount = LogValidator.toInt(appSessionCountStr);
        // The listener runs while this monitor is held and after both fields are set, so it sees
        // the new count and start time.
        if(LogCollectorManager2.getInstance().getListener()!=null)
            LogCollectorManager2.getInstance().getListener().sendSession(sessionCount, sessionStartTime);
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.SESSION_START.getValue());
    }

    /**
     * Counts a start-up with the same read-increment-save steps as recordSessionStart, then starts
     * a session with the same timestamp; the nested synchronized call re-enters this instance's
     * monitor.
     */
    public synchronized void recordStartUp(long timestamp) {
        String appStartUpCountStr = StringDefaults.valueOrDefault(LogCollectorManager2.getInstance().getPref(START_UP_TIMES_KEY),"1").toString();
        int idInt = LogValidator.toInt(appStartUpCountStr);
        if(idInt>=Integer.MAX_VALUE){
            appStartUpCountStr = "1";
        } else {
            appStartUpCountStr = String.valueOf(idInt + 1);
        }
        LogCollectorManager2.getInstance().savePref(START_UP_TIMES_KEY, appStartUpCountStr);
        startUpTime = timestamp;
        startUpCount = LogValidator.toInt(appStartUpCountStr);
        recordSessionStart(timestamp);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setMarketChannel(String marketChannel) {
        this.marketChannel = marketChannel;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setCommonParams(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }

    /**
     * Page fields: the current page is platformName with commonParams, the previous page is
     * sdkVersion with extraParams.
     */
    public String getCurrentPage() {
        return getPlatformName();
    }

    /**
     * Each page setter writes through to its aliased field, so a later setPlatformName or
     * setSdkVersion call overwrites the page, and the reverse.
     */
    public void setCurrentPage(String currentPage) {
        setPlatformName(currentPage);
    }

    public Map<String, String> getCurrentPageParams() {
        return getCommonParams();
    }

    public void setCurrentPageParams(Map<String, String> currentPageParams) {
        setCommonParams(currentPageParams);
    }

    public String getPrevPage() {
        return getSdkVersion();
    }

    public void setPrevPage(String prevPage) {
        setSdkVersion(prevPage);
    }

    /**
     * Goes through getExtraParams, so an unset previous-page map comes back as a new empty map,
     * not null.
     */
    public Map<String, String> getPrevPageParams() {
        return getExtraParams();
    }

    public void setPrevPageParams(Map<String, String> prevPageParams) {
        setExtraParams(prevPageParams);
    }

    /**
     * Extra fields added to every following record.
     */
    public synchronized void putExtInfo(Map<String, String> info) {
        // Null is ignored; keys already present get their values replaced, and this method removes
        // nothing.
        if (info != null) {
            extInfo.putAll(info);
        }
    }

    public synchronized Map<String, String> getExtInfo() {
        // A copy taken under the lock, so callers can iterate or change it without racing
        // putExtInfo.
        return new HashMap<>(extInfo);
    }

    public String buildDeviceInfoJson(Context context) {
        final JSONObject jsonObject = new JSONObject();
        // Booleans are sent as 1 or 0, with is_real_device inverted from isEmulator; startup_times
        // reflects the last recordStartUp and is 0 before it.
        putPairs(jsonObject,
                "device_id", JHDeviceManager.getDeviceId(context),
                "device_model", JHDeviceManager.getModel(),
                "device_vendor", JHDeviceManager.getDeviceVendor(),
                "device_total_memory", LogValidator.formatMemory(JHDeviceManager.getDeviceTotalMemory(context)),
                "app_max_available_memory", LogValidator.formatMemory(JHDeviceManager.getAppMaxAvailableMemory()),
                "os", JHDeviceManager.getSystemName(),
                "os_version", JHDeviceManager.getSystemVersion(),
                "is_root", JHDeviceManager.isRoot() ? 1 : 0,
                "is_real_device", JHDeviceManager.isEmulator() ? 0 : 1,
                "browser", "",
                "browser_ua", "",
                "package_name", JHDeviceManager.getPackageName(context),
                "app_name", JHDeviceManager.getAppName(context),
                "app_version", JHDeviceManager.getAppVersion(context),
                "binary_version", JHDeviceManager.getAppVersion(context),
                "market_channel", getMarketChannel(),
                "channel", getChannel(),
                "startup_times", getStartUpCount(),
                "rn_app_version", "",
                "rn_lib_version", "",
                "cp_lib_version", "",
                "client", "android",
                "code_env", "android"
        );

        return jsonObject.toString();
    }

    public final void putPairs(JSONObject jsonObject, Object... keysAndValues) {
        // An empty or odd-length argument list adds nothing. Otherwise pairs are put in order; a
        // key that is not a String, or a put that throws, stops the loop silently with the earlier
        // pairs kept, and a repeated key keeps its last value.
        try {
            // 检查键值对的数量是否是偶数
            if (keysAndValues.length > 0 && keysAndValues.length % 2 == 0) {
                for (int i = 0; i < keysAndValues.length; i += 2) {
                    jsonObject.put((String) keysAndValues[i], keysAndValues[i + 1]);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
