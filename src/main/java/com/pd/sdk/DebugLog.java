/*
 * Holds debug helpers whose log methods have empty bodies, plus truncate, which shortens strings
 * longer than MAX_LENGTH.
 */
package com.pd.sdk;

// DebugLog：调试输出已关闭，日志方法不做任何事；truncate 截断过长的字符串。
public final class DebugLog {

    public static final int MAX_LENGTH = 127;
    public static final boolean DEBUG_ENABLED = false;
    public static void log(String msg) {
    }

    public static void logArg(String color, Object arg) {
    }

    public static void logArgs2(String name, Object arg1, Object arg2) {
    }

    public static void logArgs3(String name, Object arg1, Object arg2, Object arg3) {
    }

    public static void trace(){
    }

    public static String truncate(String msg) {
        // A string of 127 characters or fewer comes back unchanged; a 200-character string comes
        // back as its first 126 characters, because the end index is MAX_LENGTH-1; a null msg
        // throws NullPointerException.
        return msg.length() <= MAX_LENGTH? msg : msg.substring(0, MAX_LENGTH-1);
    }
}
