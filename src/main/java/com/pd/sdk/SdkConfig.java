/*
 * Holds SDK settings as public mutable fields on a shared instance reached through getInstance;
 * the getters and setters touch the same fields.
 */
package com.pd.sdk;

public class SdkConfig {
    public String baseUrl = "http://p.platform.example";
    public boolean debugMode = false;
    public String appKey;
    public String moduleKey;
    public String appSecret;
    public String environment = "internal";
    /**
     * Filled once when an instance is constructed and not re-read afterwards.
     */
    public String platformInfo = HashConfig.getInstance().getAlgorithmOne();

    /**
     * The holder class loads only on first call, so the singleton is created lazily and exactly
     * once.
     */
    public static SdkConfig getInstance() {
        return SdkConfig.SingletonHolder.INSTANCE;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public String getModuleKey() {
        return this.moduleKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * Public, so separately built instances keep their own values.
     */
    public SdkConfig() {
    }

    public static class SingletonHolder {
        public static final SdkConfig INSTANCE = new SdkConfig();
    }
}
