package com.solneria.template.bean;

import java.io.Serializable;

/**
 * The server's answer to the app update check: whether a newer APK exists, and where and what it is.
 */
public class AutoUpdateVO implements Serializable {
    private boolean update;
    private String versionName;
    private long newApkSize;
    private String newApkMd5;
    private String apkUrl;
    private String updateLog;

    public boolean isUpdate() {
        return update;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getNewApkSize() {
        return newApkSize;
    }

    public String getNewApkMd5() {
        return newApkMd5;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
