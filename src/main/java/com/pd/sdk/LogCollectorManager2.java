/*
 * Buffers log records in a LogBuffer and uploads them as JSON batches to a configured URL.
 * recordLog filters each record. It stores error-level records on the calling thread and triggers
 * an upload at once, and it stores other records on the shared EXECUTOR pool, which then calls
 * tryUpload. tryUpload schedules triggerUpload when the buffered count passes uploadThreshold or
 * when an upload is forced. triggerUpload snapshots and clears the buffer and submits an
 * UploadTask on a single-thread executor. setContext, setLogStore and a parseable setUploadUrl
 * must all be called before recordLog stores anything.
 */
package com.pd.sdk;

import android.content.Context;

import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogLevel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LogCollectorManager2 {
    public static String TAG = "LogCollectorManager";
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Names pool threads LogRecord #1, #2 and onward, with one counter for every thread the pool
     * creates.
     */
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "LogRecord #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Holds at most 128 waiting tasks. The pool adds threads beyond the core size only once this
     * queue is full; beyond that, the task runs on the thread that submitted it.
     */
    public static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);

    /**
     * With 4 processors the pool keeps 5 core threads and grows to 9 only when WORK_QUEUE is full;
     * threads above the core count stop after 1 idle second.
     */
    public static final Executor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY,
            new ThreadPoolExecutor.CallerRunsPolicy());

    public String uploadUrl;
    public LogBuffer logStore;
    public Map<String, String> globalParams = new HashMap<>();
    public Map<String, String> extraParams = new HashMap<>();
    public Map<String, LogDesensitizeConfig> categoryConfigs = new HashMap<>();
    public Context context;
    public ReportListener reportListener;



    public boolean debugEnabled;
    public ExecutorService singleExecutor;
    /**
     * Added to the system clock by getCurrentTime; an offset of -2000 reports times 2 seconds
     * earlier.
     */
    public long timeOffset = 0;
    /**
     * recordLog forces an upload once the buffer holds at least this many records; tryUpload
     * without force needs more than this many.
     */
    public int uploadThreshold = 30;
    /**
     * At most this many records go into one upload request.
     */
    public int uploadMaxLimit = 500;
    public static final int DEFAULT_THRESHOLD = 30;
    public static final long MIN_INTERVAL = 1;
    /**
     * Last submitted upload; triggerUpload takes a new batch only when this is null or done.
     */
    public Future<?> uploadTask;

    /**
     * Returns the instance held by SingletonHolder, created when that holder class is first
     * initialized.
     */
    public static LogCollectorManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }



    public ReportListener getListener() {
        return reportListener;
    }

    /**
     * True only when context, logStore and an uploadUrl that the URL constructor accepts are all
     * set.
     */
    public final boolean isReady() {
        if (context == null) {
            isDebugEnabled();
            return false;
        }

        if (logStore == null) {
            isDebugEnabled();
            return false;
        }

        if (uploadUrl == null || !isValidUrl(uploadUrl)) {
            isDebugEnabled();
            return false;
        }

        return true;
    }

    public void addCategoryConfigs(Map<String, LogDesensitizeConfig> configs) {
        categoryConfigs.putAll(configs);
    }

    /**
     * Created lazily on the first upload; its single thread runs UploadTasks one after another.
     */
    public final void initUploadExecutor() {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public Map<String, LogDesensitizeConfig> getCategoryConfigs() {
        return categoryConfigs;
    }

    public long getCurrentTime() {
        return timeOffset + System.currentTimeMillis();
    }

    /**
     * Returns "0" for a missing key; logStore must be set first.
     */
    public synchronized String getPref(String key) {
        return logStore.getPreferences().getString(key, "0");
    }

    public LogLevel getLogLevel() {
        return LogConfigHolder.getInstance().getLevel();
    }

    public synchronized boolean isStoreInitialized() {
        return logStore != null;
    }


    public synchronized boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Checks only that java.net.URL can parse the string, so a protocol is required: a bare
     * host/path string fails, and null or empty returns false.
     */
    public boolean isValidUrl(String url) {
        try {
            if (url != null && url.length() > 0) {
                new URL(url);
                return true;
            }
        } catch (MalformedURLException e) {
            // not a valid URL
        }
        return false;
    }

    public synchronized void recordLog(final LogCategory category, final String message,
                                       final long startTime, final long endTime, final boolean forceUpload,
                                       final LogLevel level, Map<String, String> params,
                                       final Map<String, LogDesensitizeConfig> configs) {
        if (!isStoreInitialized()) {
            isDebugEnabled();
            return;
        }

        if (message == null || message.length() == 0) {
            isDebugEnabled();
            return;
        }

        final Map<String, String> recordParams;
        if (params == null) {
            recordParams = new HashMap<>();
        } else {
            recordParams = params;
        }

        // A caller-supplied params map is changed in place: extraParams are merged into it and
        // overwrite keys it already has.
        recordParams.putAll(extraParams);

        if (!isReady()) {
            return;
        }

        // Drops records whose level value is lower than the configured level's value; equal values
        // pass.
        if (getLogLevel().getLevel() > level.getLevel()) {
            return;
        }

        // Error records are stored synchronously under this lock, and the listener is notified and
        // an upload triggered only if addRecord returns true.
        if (level.equals(LogLevel.error)) {
            if (logStore.addRecord(category, message, startTime, endTime,
                    globalParams, level, recordParams, configs)) {
                if (reportListener != null) {
                    reportListener.report();
                }
                triggerUpload();
            }
        } else {
            // Other levels are stored on an EXECUTOR thread after recordLog returns, outside this
            // object's lock. With threshold 30 and 29 records buffered, the new record makes the
            // count 30, so the forced branch reports and schedules an upload.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    logStore.addRecord(category, message,
                            startTime, endTime, globalParams, level, recordParams, configs);


                    if (!forceUpload && !logStore.isError(level) &&
                            logStore.getLogCount() < uploadThreshold) {
                        // Non-forced path: tryUpload schedules nothing unless the count has passed
                        // the threshold by the time it checks.
                        tryUpload(false, false);
                    } else {
                        tryUpload(true, true);
                    }
                }
            };
            EXECUTOR.execute(task);
        }
    }

    public void setLogStore(LogBuffer logStore) {
        this.logStore = logStore;
    }

    /**
     * The listener is notified only when both flags are set; the upload runs on EXECUTOR, or on
     * the calling thread when the pool and queue are full.
     */
    public void tryUpload(boolean force, boolean errorFlag) {
        if (force && errorFlag && reportListener != null) {
            reportListener.report();
        }
        if (logStore.getLogCount() > uploadThreshold || force) {
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    triggerUpload();
                }
            };

            EXECUTOR.execute(myRunnable);
        }
    }

    public void addExtraParams(Map<String, String> extraParams) {
        this.extraParams.putAll(extraParams);
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void addGlobalParams(Map<String, String> globalParams) {
        this.globalParams.putAll(globalParams);
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void setTimeOffset(long offset) {
        this.timeOffset = offset;
    }

    public synchronized void savePref(String key, String value) {
        logStore.getPreferences().edit().putString(key, value).commit();
    }

    public static class SingletonHolder {
        public static final LogCollectorManager2 INSTANCE = new LogCollectorManager2();
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUploadThreshold(int uploadThreshold) {
        this.uploadThreshold = uploadThreshold;
    }

    public void setUploadMaxLimit(int uploadMaxLimit) {
        this.uploadMaxLimit = uploadMaxLimit;
    }

    public final synchronized void triggerUpload() {
        // The JSON snapshot is taken before clearLogs, so records added afterwards go into the
        // next batch; while the previous upload is still running, the buffer is left for a later
        // trigger.
        if (logStore.getLogCount() > 0) {
            if (uploadTask == null || uploadTask.isDone()) {
                String logData = logStore.getLogsAsJson();
                isDebugEnabled();
                logStore.clearLogs();
                isDebugEnabled();
                initUploadExecutor();
                uploadTask = singleExecutor.submit(new UploadTask(
                        context, logStore, uploadUrl, logData));
            }
        }
    }

    public LogCollectorManager2() {

    }
}
