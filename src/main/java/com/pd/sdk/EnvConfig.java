package com.pd.sdk;

/**
 * Mutable process-wide statics. By default only test is enabled, and only local has a host.
 */
public class EnvConfig {
    public static String prodHost = null;
    public static boolean prodEnabled = false;
    public static String testHost = null;
    public static boolean testEnabled = true;
    public static String devHost = null;
    public static boolean devEnabled = false;
    public static String localHost = "local.platform.example:8081";
    public static boolean localEnabled = false;
    // Folder of the app's own files (photos go to its "image" subfolder)
    public static String APP_DIR = "app";
}
