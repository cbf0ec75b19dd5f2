package com.pd.sdk;

import android.content.Context;

import com.solneria.hotsources.bean.HotSourceVO;

import java.io.File;

/**
 * Where hot sources live on disk, under files/hotsource: unpacked sources in "unzip/<md5>",
 * videos as "unzip/<md5>.mp4", React Native bundles in "rn/<md5>". The downloaded file itself
 * stays in HotUpdateManager2's cache.
 */
public class HotSourcePaths {
    public static final String ROOT_DIR = "hotsource";
    public static final String UNZIP_DIR = "unzip";
    public static final String RN_UNZIP_DIR = "rn";

    public static File getRootDir(Context context) {
        return new File(context.getFilesDir(), ROOT_DIR);
    }

    public static File getUnzipDir(Context context) {
        return new File(getRootDir(context), UNZIP_DIR);
    }

    public static File getRnUnzipDir(Context context) {
        return new File(getRootDir(context), RN_UNZIP_DIR);
    }

    /** The folder a (non React Native) source is unpacked into. */
    public static String getSourceDir(Context context, HotSourceVO vo) {
        return new File(getUnzipDir(context), vo.getMd5()).getAbsolutePath();
    }

    /** Where a zip source is unpacked: its source folder. */
    public static String getZipPath(Context context, HotSourceVO vo) {
        return getSourceDir(context, vo);
    }

    public static String getReactNativePath(Context context, HotSourceVO vo) {
        return new File(getRnUnzipDir(context), vo.getMd5()).getAbsolutePath();
    }

    public static String getVideoPath(Context context, HotSourceVO vo) {
        return new File(getUnzipDir(context), vo.getMd5() + ".mp4").getAbsolutePath();
    }

    /** The downloaded file of the source in the hot-update cache. */
    public static String getSourcePath(Context context, HotSourceVO vo) {
        return HotUpdateManager2.getInstance(context).getCachePath(vo);
    }
}
