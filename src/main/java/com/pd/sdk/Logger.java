/*
 * Logging contract in which every method takes a tag and a message, some also a Throwable, and
 * each returns an int defined by the implementation.
 */
package com.pd.sdk;

public interface Logger {

    int verbose(String tag, String msg);

    int verbose(String tag, String msg, Throwable tr);

    int debug(String tag, String msg, Throwable tr);

    int info(String tag, String msg, Throwable tr);

    int info(String tag, String msg);

    int warn(String tag, String msg);

    int warn(String tag, String msg, Throwable tr);

    int error(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int e(String tag, String msg);
}
