package com.pd.sdk;

import android.content.Context;

/**
 * Sets up the tools SDK behind the hot update: market channel, environment, app key and secret,
 * and the tools server URL go into SdkConfig (the tools URL, with a trailing "/", is the base URL
 * of the hot-source list); init then builds the HTTP clients, the download manager and the hot
 * source folders. setServerTime keeps the server clock that source time windows are judged by.
 */
public class HotResourcesManager {
    public static final HotResourcesManager INSTANCE = new HotResourcesManager();

    public String marketChannel;
    public boolean production;
    public String appKey;
    public String appSecret;
    public String toolsUrl;

    public static HotResourcesManager getInstance() {
        return INSTANCE;
    }

    public HotResourcesManager setMarketChannel(String marketChannel) {
        this.marketChannel = marketChannel;
        return this;
    }

    public HotResourcesManager setProduction(boolean production) {
        this.production = production;
        return this;
    }

    public HotResourcesManager setAppKey(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        return this;
    }

    public HotResourcesManager setToolsUrl(String toolsUrl) {
        this.toolsUrl = toolsUrl;
        return this;
    }

    public HotResourcesManager init(Context context) {
        SdkConfig config = SdkConfig.getInstance();
        config.setAppKey(appKey);
        config.setAppSecret(appSecret);
        config.debugMode = !production;
        if (TextHelper.isNotBlank(marketChannel)) {
            config.environment = marketChannel;
        }
        if (TextHelper.isNotBlank(toolsUrl)) {
            config.baseUrl = toolsUrl.endsWith("/") ? toolsUrl : toolsUrl + "/";
        }
        DownloadManager2.getInstance().init(context);
        HotSourceFiles.init(context);
        RetrofitHelper.getInstance().init(context);
        return this;
    }

    /** The server's time now (epoch millis). */
    public void setServerTime(long serverTime) {
        DateUtils2.setServerTimeOffset(serverTime);
    }
}
