package com.pd.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The React Native bundle folder in use. It is the last unpacked hot bundle (setBundlePath,
 * kept in preferences) while that folder exists, otherwise the default bundle copied from the
 * assets (RN/android-rn.zip) into files/hotsource/RN, outside the folders the cleanup prunes.
 */
public class HotSourceFiles {
    public static final String STORE = "template_hotSource";
    public static final String BUNDLE_PATH_KEY = "bundle_path";
    public static final String DEFAULT_BUNDLE_DIR = "RN";
    public static final String DEFAULT_BUNDLE_ASSET = "RN/android-rn.zip";

    public static Context context;
    public static String bundlePath = "";

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        reload();
    }

    /** Re-reads the bundle folder in use: the stored one if it still exists, else the default. */
    public static synchronized void reload() {
        if (context == null) {
            return;
        }
        String stored = PreferenceHelper.getString(context, STORE, BUNDLE_PATH_KEY, "");
        bundlePath = TextHelper.isNotBlank(stored) && new File(stored).exists() ? stored : getFilePath();
    }

    public static synchronized void setBundlePath(String path) {
        bundlePath = path == null ? "" : path;
        if (context != null) {
            PreferenceHelper.putString(context, STORE, BUNDLE_PATH_KEY, bundlePath);
        }
    }

    public static synchronized String getBundlePath() {
        return bundlePath;
    }

    public static String getRootPath() {
        return context == null ? "" : HotSourcePaths.getRootDir(context).getAbsolutePath();
    }

    /** The default bundle folder. */
    public static String getFilePath() {
        return context == null ? "" : new File(getRootPath(), DEFAULT_BUNDLE_DIR).getAbsolutePath();
    }

    /** Unpacks the default bundle from the assets into getFilePath(); false when there is none. */
    public static boolean copyDefaults() {
        if (context == null) {
            return false;
        }
        File zip = new File(getRootPath(), "default.zip");
        try (InputStream in = context.getAssets().open(DEFAULT_BUNDLE_ASSET)) {
            zip.getParentFile().mkdirs();
            try (OutputStream out = Files.newOutputStream(zip.toPath())) {
                FileUtils.copy(in, out);
            }
            FileUtils.delete(new File(getFilePath()));
            ZipExtractTask.unzip(zip, new File(getFilePath()));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            zip.delete();
        }
    }

    /** Makes sure a bundle folder exists (copying the default one if needed) and selects it. */
    public static void prepare() {
        reload();
        if (context != null && !new File(getBundlePath()).exists()) {
            copyDefaults();
            reload();
        }
    }

    public static boolean deleteRecursively(File file) {
        return FileUtils.delete(file);
    }

    public static boolean deleteSource(String path) {
        return TextHelper.isNotBlank(path) && FileUtils.delete(new File(path));
    }

    /** True when the running app is at least the given version. */
    public static boolean isVersionValid(String version) {
        return TextHelper.isNotBlank(version) && context != null
                && VersionComparator.compare(UserStore.getAppVersion(context), version) >= 0;
    }
}
