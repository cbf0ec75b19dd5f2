/*
 * Keeps log records as JSON strings in an in-memory list and turns them into one JSON array string
 * for export. addRecord builds and validates a record before buffering it. getLogsAsJson appends
 * every buffered entry to jsonCache and remembers how many entries it took. A later clearLogs then
 * removes only those entries, so records added in between are kept. The cache keeps growing across
 * exports until resetJsonCache empties it, so callers should export, then clear, then reset.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 管理日志内容的缓存;

public class LogBuffer {

    public static final String PREFS_NAME = "LOG_COLLECTOR_STORE";


    public final SharedPreferences preferences;
    /**
     * Only addLog, clearLogs and getLogsAsJson lock on this object when they touch the list;
     * getLogCount reads its size without a lock.
     */
    public List<String> logs = new ArrayList<>();

    public Context context;
    /**
     * getLogsAsJson parses this string and adds entries to it, so each export also contains
     * everything exported since the last resetJsonCache.
     */
    public String jsonCache = "[]";
    // Number of entries taken by the last getLogsAsJson, or -1 when none was taken since clearLogs.
    private int snapshotCount = -1;


    public LogBuffer(Context context) {

        // Rejected here because the preferences lookup below needs a context.
        if (context == null) {
            throw new IllegalArgumentException("must provide valid context");
        }


        this.context = context;


        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Copies the list by serializing it and reading it back, so the list and its elements must be
     * Serializable. On any failure the original list itself is returned, not a copy.
     */
    public static <T> List<T> deepCopy(List<T> src) {

        List<T> dest = src;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteInt = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteInt);
            dest = (List<T>) in.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dest;
    }

    // Resets the cached JSON array to an empty one.
    public void resetJsonCache() {

        jsonCache = "[]";
    }

    /**
     * Synchronized so that adding cannot overlap the partial removal in clearLogs or the snapshot
     * in getLogsAsJson.
     */
    public final synchronized void addLog(String record) {
        try {
            logs.add(record);
        } catch (ArrayIndexOutOfBoundsException arre) {
            arre.printStackTrace();
            if (LogCollectorManager2.getInstance().isDebugEnabled()) {
                arre.getLocalizedMessage();
            }

        } catch (Exception e) {

            e.printStackTrace();
            e.getLocalizedMessage();

        }

    }


    /**
     * Builds the record with the stored context and returns false without buffering it when
     * LogValidator rejects it.
     */
    public boolean addRecord(LogCategory category, String errorMessage, long startTime,
                             long endTime, Map<String, String> controlData, LogLevel logLevel,
                             Map<String, String> userParams,
                             Map<String, LogDesensitizeConfig> optionalLogDesensitizeConfigs) {

        LogEntryBuilder builder =
                new LogEntryBuilder(category, errorMessage, startTime, endTime, controlData,
                        logLevel, userParams, optionalLogDesensitizeConfigs);

        String log = builder.build(context);
        if (LogCollectorManager2.getInstance().isDebugEnabled()) {
            String debugText = log + "";
        }
        if (!LogValidator.isValid(log)) {
            return false;

        }

        addLog(log);

        return true;
    }

    public synchronized void clearLogs() {
        // For example, a snapshot of 3 with 5 buffered entries removes the first 3 and keeps the 2
        // added after the export. A snapshot of -1, or one at least the list size, clears
        // everything.
        if (snapshotCount < 0 || snapshotCount >= logs.size()) {
            logs.clear();
        } else {
            logs.subList(0, snapshotCount).clear();
        }
        // Resetting means a second clearLogs without a new export empties the whole list.
        snapshotCount = -1;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }


    public int getLogCount() {

        return logs.size();
    }

    /**
     * 获取缓存中的json对象格式的内容;
     */
    public synchronized String getLogsAsJson() {
        try {
            // If the cache fails to parse, the catch skips all appending and the old cache is
            // returned.
            JSONArray jsonArray = new JSONArray(jsonCache);

            // Taken inside the lock, so the count matches exactly the entries copied and appended
            // below.
            snapshotCount = logs == null ? 0 : logs.size();
            if (logs != null && logs.size() > 0) {
                List<String> copylog = deepCopy(logs);

                // 遍历日志内容,并添加到jsonArray中
                for (String singleLog : copylog) {

                    try {
                        // An entry that is not a JSON object is skipped, but it is still counted
                        // in the snapshot, so clearLogs drops it too.
                        JSONObject jsonObject = new JSONObject(singleLog);


                        jsonArray.put(jsonObject);

                    } catch (JSONException jsex) {
                        jsex.printStackTrace();
                        if (LogCollectorManager2.getInstance().isDebugEnabled()) {
                            jsex.getLocalizedMessage();
                        }
                    } catch (Exception e) {
                        if (LogCollectorManager2.getInstance().isDebugEnabled()) {
                            e.getLocalizedMessage();
                        }
                    }
                }


                if (LogCollectorManager2.getInstance().isDebugEnabled()) {
                    jsonArray.length();
                }

                jsonCache = jsonArray.toString();
                return jsonCache;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no buffered entries the cache is returned unchanged.
        return jsonCache;
    }


    /**
     * Compares only the numeric levels; a null logLevel throws NullPointerException.
     */
    public boolean isError(LogLevel logLevel) {


        if (logLevel.getLevel() == LogLevel.error.getLevel()) {

            return true;
        }


        return false;
    }


}
