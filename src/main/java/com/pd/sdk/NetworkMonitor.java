/*
 * Static facade over the anet.channel.monitor classes. Start, stop, speed and score calls go
 * through b.a(), and listener registration goes through a.a(). start, stop and getNetworkSpeed
 * catch any Throwable and log it via ALog under TAG, while getNetworkScore, startOnce and the
 * listener calls let failures propagate. startOnce and startLegacy share the started flag, so
 * repeated calls through them reach b.a().d() once.
 */
package com.pd.sdk;

import android.content.Context;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;
import anet.channel.monitor.a;
import anet.channel.monitor.b;
import anet.channel.monitor.f;
import anet.channel.util.ALog;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkMonitor {

    public static final String TAG = "anet.Monitor";

    /**
     * 启动网络质量监测服务
     */
    public static void start() {
        try {
            b.a().d();
        } catch (Throwable e) {
            ALog.e(TAG, "start failed", null, e, new Object[0]);
        }
    }

    public static void addListener(INetworkQualityChangeListener listener) {
        addFilteredListener(listener, null);
    }

    /**
     * 添加过滤后的网络质量变化事件的监听器
     *
     * @param listener 监听器
     * @param filter   监听参数 {@link a#a(INetworkQualityChangeListener, f)}
     */
    public static void addFilteredListener(INetworkQualityChangeListener listener, f filter) {
        a.a().a(listener, filter);
    }


    public static NetworkSpeed getNetworkSpeed() {
        // Fast is the fallback returned when reading or converting the speed code throws.
        NetworkSpeed networkSpeed = NetworkSpeed.Fast;
        try {
            networkSpeed = NetworkSpeed.valueOfCode(b.a().b());
        } catch (Throwable e) {
            ALog.e(TAG, "getNetworkSpeed failed", null, e, new Object[0]);
        }
        return networkSpeed;
    }

    /**
     * 返回当前网络质量的得分
     *
     * @return 当前网络质量得分
     */
    public static double getNetworkScore() {
        return b.a().c();
    }

    /**
     * Set only by startOnce; start does not touch it, so a startOnce after start still calls
     * b.a().d().
     */
    public static AtomicBoolean started = new AtomicBoolean(false);

    public static synchronized void startOnce() {
        // Only the first caller sees false and flips it to true, so every later call does nothing.
        if (started.compareAndSet(false, true)) {
            b.a().d();
        }
    }

    /**
     * 获取当前网络速度等级
     *
     * @return 当前网络速度等级
     * @deprecated {@link #getNetworkSpeed()}
     */
    @Deprecated
    public static anetwork.channel.monitor.speed.NetworkSpeed getLegacyNetworkSpeed() {
        // Converts through the numeric code, so it inherits the Fast fallback of getNetworkSpeed.
        return anetwork.channel.monitor.speed.NetworkSpeed.valueOfCode(getNetworkSpeed().getCode());
    }

    @Deprecated
    public static synchronized void startLegacy(Context context) {
        startOnce();
    }

    /**
     * 移除给定的监听器
     *
     * @param listener 监听器
     * @see #addListener(INetworkQualityChangeListener)
     */
    public static void removeListener(INetworkQualityChangeListener listener) {
        a.a().a(listener);
    }

    /**
     * 停止网络质量监测服务
     */
    public static void stop() {
        try {
            b.a().e();
        } catch (Throwable e) {
            ALog.e(TAG, "stop failed", null, e, new Object[0]);
        }
    }
}
