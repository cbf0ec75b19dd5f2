package com.solneria.util.fileUtil;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own storage.
 */
public class DiskFileUtil {

    /**
     * The folder {@code type} in the app's external cache, where the system DownloadManager may
     * write; the internal cache only when no external storage is mounted.
     */
    public static File getAppCacheDir(Context context, String type) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, type);
    }

    /**
     * The folder {@code type} in the app's external files, or in its internal files when no
     * external storage is mounted. It is not created here.
     */
    public static File getFileDir(Context context, String type) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, type);
    }
}
