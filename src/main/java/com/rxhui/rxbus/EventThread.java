/*
 * Maps each handler thread choice to an RxJava Scheduler taken from Schedulers or
 * AndroidSchedulers.
 */
package com.rxhui.rxbus;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The thread an event handler runs on.
 */
public enum EventThread {
    MAIN_THREAD,
    NEW_THREAD,
    IO,
    COMPUTATION,
    TRAMPOLINE;

    public static Scheduler getScheduler(EventThread thread) {
        switch (thread) {
            case NEW_THREAD:
                return Schedulers.newThread();
            case IO:
                return Schedulers.io();
            case COMPUTATION:
                return Schedulers.computation();
            case TRAMPOLINE:
                return Schedulers.trampoline();
            // MAIN_THREAD shares the default branch, so it gets the Android main-thread scheduler;
            // a null argument throws NullPointerException at the switch.
            case MAIN_THREAD:
            default:
                return AndroidSchedulers.mainThread();
        }
    }
}
