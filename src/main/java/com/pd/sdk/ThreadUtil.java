/*
 * Sends work either to one shared background thread or to the main looper's thread.
 */
package com.pd.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程工具类
* */
public class ThreadUtil {

    /**
     * A single thread runs background tasks one at a time in submission order, so a slow task
     * delays every later one.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable runnable){
        executor.execute(runnable);
    }


    public static void runOnMain(Runnable runnable){
        mainHandler.post(runnable);
    }
}
