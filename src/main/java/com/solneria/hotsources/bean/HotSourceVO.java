package com.solneria.hotsources.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One hot-update source from the tools server: what it is (category), where to fetch it (url,
 * md5), when it applies (activeTime..expireTime, server-time millis; 0 means no bound) and for
 * which app versions (versionMode "1" = exactly targetVersion, otherwise miniVersion..maxVersion).
 */
public class HotSourceVO {
    public String category;
    public String url;
    public String md5;
    public long activeTime;
    public long expireTime;
    public long updatedAt;
    public String versionMode;
    public String targetVersion;
    public String miniVersion;
    public String maxVersion;
    public Map<String, Object> extend;

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getVersionMode() {
        return versionMode;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getMiniVersion() {
        return miniVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    /** Never null: a source without extra data gives an empty map. */
    public Map<String, Object> getExtend() {
        return extend == null ? new HashMap<String, Object>() : extend;
    }
}
