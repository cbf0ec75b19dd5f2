/*
 * Holds process-wide network switches, timeouts and host and URL lists as static volatile fields
 * that other code reads through the getters and changes through the setters and update methods.
 * The update methods parse JSON text, build a fresh list or map and then replace the field in one
 * assignment, so readers that copy the field to a local see either the old or the new collection,
 * never a half-built one. Three values (cacheFlag, localInstanceEnabled, allowSpdyWhenBindFailed)
 * are also written to the default SharedPreferences and read back by loadPreferences. Every other
 * value lives only in memory and starts from its field initializer in each process.
 */
package com.pd.sdk;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.statist.RequestStatistic;
import anet.channel.strategy.dispatch.HttpDispatcher;
import anet.channel.strategy.utils.c;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

import anetwork.channel.http.NetworkSdkSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConfigCenter {
    public static volatile boolean dnsEnabled = true;
    public static volatile boolean httpEnabled = true;
    public static volatile boolean spdyEnabled = true;
    public static volatile boolean sslEnabled = true;
    public static volatile boolean dispatchEnabled = true;
    public static volatile boolean prefetchEnabled = true;
    public static volatile boolean sessionAsyncOptimize = true;
    public static volatile int connectTimeout = 10000;
    public static volatile int idleTimeout = 60000;
    public static volatile boolean debugEnabled = false;
    public static volatile boolean localInstanceEnabled = false;
    public static volatile boolean allowSpdyWhenBindFailed = true;
    /**
     * Persisted under the key Cache.Flag; assigning the field directly skips both the persisting
     * and the cache clearing that setCacheFlag performs.
     */
    public static volatile long cacheFlag = 0;
    public static volatile int retryCount = 5;
    /**
     * The listener last passed to setNetworkListener, which unregisters it before another one is
     * registered.
     */
    public static volatile NetworkConfigListener registeredListener;
    /**
     * Only meaningful together with prefetchEnabled, since isReady reports true only when both are
     * true.
     */
    public static volatile boolean ready;
    public static volatile boolean hostsEnabled = false;
    public static volatile boolean forceSpdy = false;
    public static volatile boolean bizEnabled = true;
    /**
     * Maps a host to path prefixes; null means no degrade rules, and a value identical to
     * wildcardList means every path on that host.
     */
    public static volatile ConcurrentHashMap<String, List<String>> degradeUrlMap = null;
    public static volatile ConcurrentHashMap<String, List<String>> whiteUrlMap = null;
    /**
     * Biz ids or schemas compared case-insensitively by isInRequestWhiteList; null when no list is
     * set.
     */
    public static volatile CopyOnWriteArrayList<String> whiteList = null;
    /**
     * Hosts compared case-insensitively against RequestStatistic.host by isInHostList; null when
     * no list is set.
     */
    public static volatile CopyOnWriteArrayList<String> hostList = null;
    public static final String SERVICE_OPTIMIZE_KEY = "SERVICE_OPTIMIZE";
    public static final String SESSION_ASYNC_OPTIMIZE_KEY = "SESSION_ASYNC_OPTIMIZE";
    /**
     * Shared empty sentinel stored for a "*" host entry; the lookups test it by reference with ==,
     * so only this exact instance means match-all, while an ordinary empty list would match
     * nothing.
     */
    public static final List<String> wildcardList = new ArrayList<String>();

    public static boolean isForceSpdy() {
        return forceSpdy;
    }

    /**
     * apply the performance optimize mode.
     *
     * @param enabled true to use new optimize mode
     * <br/>false to use original mode
     */
    public static void applyPerformanceMode(boolean enabled) {

        // Enabling turns debug on, raises the normal executor pool size to 16 and registers one
        // preset session from the inline JSON; disabling turns debug off and sets the pool size to
        // 6.
        if (enabled) {
            setDebugEnabled(true);
            ThreadPoolExecutorFactory.setNormalExecutorPoolSize(16);
            AwcnConfig
                .registerPresetSessions("[{\"host\":\"trade-acs.m.taobao.com\", \"protocol\":\"http2\", \"rtt\":\"0rtt\", \"publicKey\": \"acs\", \"isKeepAlive\":true}]");

        } else {
            setDebugEnabled(false);
            ThreadPoolExecutorFactory.setNormalExecutorPoolSize(6);

        }
    }

    public static int getIdleTimeout() {
        return idleTimeout;
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static boolean isReady() {
        // Both flags must be true, so turning prefetch off makes this false even after
        // setReady(true).
        return prefetchEnabled && ready;
    }

    public static void loadPreferences() {
        // Keys and defaults mirror the setters below and the field initializers, so a missing
        // preference yields the same value the field starts with (0, false, true).
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
        cacheFlag = sp.getLong("Cache.Flag", 0);
        localInstanceEnabled = sp.getBoolean("CHANNEL_LOCAL_INSTANCE_ENABLE", false);
        allowSpdyWhenBindFailed = sp.getBoolean("ALLOW_SPDY_WHEN_BIND_SERVICE_FAILED", true);
    }

    public static boolean isAllowSpdyWhenBindFailed() {
        return allowSpdyWhenBindFailed;
    }

    public static boolean isHostsEnabled() {
        return hostsEnabled;
    }

    public static boolean isInRequestWhiteList(String bizIdOrSchema) {

        // Null or empty input never matches, so callers need not check it first.
        if (TextUtils.isEmpty(bizIdOrSchema)) {
            return false;
        }
        // Reads the volatile field once, so a concurrent updateRequestWhiteList or a reset to null
        // cannot change the list between the null check and the loop.
        CopyOnWriteArrayList<String> whiteList = NetworkConfigCenter.whiteList;
        if (whiteList == null) {
            return false;
        }
        // Linear, case-insensitive equality: with a list holding "biz", the inputs "BIZ" and "biz"
        // match but "biz2" does not.
        for (String bizId : whiteList) {
            if (bizIdOrSchema.equalsIgnoreCase(bizId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLocalInstanceEnabled() {
        return localInstanceEnabled;
    }

    public static boolean isBizEnabled() {
        return bizEnabled;
    }

    public static boolean isDispatchEnabled() {
        return dispatchEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isPrefetchEnabled() {
        return prefetchEnabled;
    }

    public static boolean isSessionAsyncOptimize() {
        return sessionAsyncOptimize;
    }

    public static boolean isInHostList(RequestStatistic rs) {

        if (rs == null) {
            return false;
        }
        // Single read of the volatile field, for the same reason as in isInRequestWhiteList.
        CopyOnWriteArrayList<String> hostList = NetworkConfigCenter.hostList;
        if (hostList == null) {
            return false;
        }
        // A statistic with no host cannot match any entry.
        if (TextUtils.isEmpty(rs.host)) {
            return false;
        }
        for (String host : hostList) {
            if (rs.host.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHttpEnabled() {
        return httpEnabled;
    }

    public static boolean isDnsEnabled() {
        return dnsEnabled;
    }

    public static void setReady(boolean ready) {
        NetworkConfigCenter.ready = ready;
    }

    public static boolean isSpdyEnabled() {
        return spdyEnabled;
    }

    public static boolean isSslEnabled() {
        return sslEnabled;
    }

    /**
     * check url in 'Degrade List' or not
     * @return result
     */
    public static boolean isInDegradeUrlList(HttpUrl httpUrl) {
        if (httpUrl == null) {
            return false;
        }
        // Reads the field once because updateDegradeUrlList may replace it concurrently.
        ConcurrentHashMap<String, List<String>> urlMap = degradeUrlMap;
        if (urlMap == null) {
            return false;
        }
        // The host lookup is an exact, case-sensitive map key match, unlike the case-insensitive
        // host and biz list checks.
        List<String> pathList = urlMap.get(httpUrl.host());
        if (pathList == null) {
            return false;
        }

        //only host setting, without path
        if (pathList == wildcardList) {
            return true;
        }

        // Prefix match on the path: with the entry "/api", both "/api/v1" and "/apix" match, while
        // "/ap" does not.
        for (String path : pathList) {
            //match path prefix with String.startsWith()
            if (httpUrl.path().startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * check url in 'White List' or not
     *
     * @return result
     */
    public static boolean isInWhiteUrlList(HttpUrl httpUrl) {
        if (httpUrl == null) {
            return false;
        }
        // Same lookup rules as isInDegradeUrlList: one read of the field, exact host key, identity
        // test for the wildcard, then path prefixes.
        ConcurrentHashMap<String, List<String>> urlMap = whiteUrlMap;
        if (urlMap == null) {
            return false;
        }
        List<String> pathList = urlMap.get(httpUrl.host());
        if (pathList == null) {
            return false;
        }

        //only host setting, without path
        if (pathList == wildcardList) {
            return true;
        }

        for (String path : pathList) {
            //match path prefix with String.startsWith()
            if (httpUrl.path().startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    public static void applyDispatchHosts(String data) {
        // Outside the target process the call does nothing, so dispatch hosts are only added where
        // GlobalAppRuntimeInfo reports the target process.
        if (!GlobalAppRuntimeInfo.isTargetProcess()) {
            return;
        }
        try {
            // Expects a JSON array of host strings; text that does not parse as an array is logged
            // and nothing is added.
            JSONArray hosts = new JSONArray(data);
            int count = hosts.length();
            List<String> hostList = new ArrayList<String>(count);
            for (int i = 0; i < count; ++i) {
                String host = hosts.getString(i);
                // Only hosts for which c.c returns true are kept; the rest are dropped without
                // logging.
                if (c.c(host)) {
                    hostList.add(host);
                }
            }
            // The filtered list is handed over in input order and may be empty.
            HttpDispatcher.getInstance().addHosts(hostList);
        } catch (JSONException e) {
            ALog.e("anet.NetworkConfigCenter", "parse hosts failed", null, e);
        }

    }

    public static void setAllowSpdyWhenBindFailed(boolean useSpdyWhenBindFailed) {
        // Updates memory first, then persists with apply(), so loadPreferences in a later process
        // restores this value.
        allowSpdyWhenBindFailed = useSpdyWhenBindFailed;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ALLOW_SPDY_WHEN_BIND_SERVICE_FAILED", allowSpdyWhenBindFailed);
        editor.apply();
    }

    public static void setIdleTimeout(int idleTimeout) {
        NetworkConfigCenter.idleTimeout = idleTimeout;
    }

    public static void setForceSpdy(boolean forceSpdy) {
        NetworkConfigCenter.forceSpdy = forceSpdy;
    }

    public static void setHostsEnabled(boolean enabled) {
        hostsEnabled = enabled;
    }

    public static void setCacheFlag(long flag) {
        // An unchanged flag returns early and avoids a redundant write and cache clearing; setting
        // 3 twice clears caches only on the first call.
        if (flag == cacheFlag) {
            return;
        }
        ALog.i("anet.NetworkConfigCenter", "set cache flag", null, "old", cacheFlag, "new", flag);
        cacheFlag = flag;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("Cache.Flag", cacheFlag);
        editor.apply();
        // Runs after the new flag is stored in memory and queued for persistence.
        CacheRegistry.clearAllCaches();
    }

    public static void setLocalInstanceEnabled(boolean localInstanceEnabled) {
        NetworkConfigCenter.localInstanceEnabled = localInstanceEnabled;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("CHANNEL_LOCAL_INSTANCE_ENABLE", NetworkConfigCenter.localInstanceEnabled);
        editor.apply();
    }

    public static void setConnectTimeout(int connectTimeout) {
        NetworkConfigCenter.connectTimeout = connectTimeout;
    }

    public static void setDispatchEnabled(boolean dispatchEnabled) {
        NetworkConfigCenter.dispatchEnabled = dispatchEnabled;
    }

    public static void setBizEnabled(boolean bizEnabled) {
        NetworkConfigCenter.bizEnabled = bizEnabled;
    }

    public static void updateDegradeUrlList(String jsonData) {
        if (ALog.isPrintLog(2)) {
            ALog.i("anet.NetworkConfigCenter", "setDegradeRequestList", null, "Degrade List", jsonData);
        }

        // Null or empty text removes all degrade rules by setting the map to null.
        if (TextUtils.isEmpty(jsonData)) {
            degradeUrlMap = null;
            return;
        }
        // Built aside and assigned at the end so readers never see a partly filled map; if the
        // outer text fails to parse, this still-empty map replaces the old one and matches
        // nothing.
        ConcurrentHashMap<String, List<String>> newMap = new ConcurrentHashMap<>();
        try {
            JSONObject urlMap = new JSONObject(jsonData);
            for (Iterator<String> it = urlMap.keys(); it.hasNext();) {
                String host = it.next();
                // Example: {"a.com":"*","b.com":["/x",1],"c.com":[]} yields a.com mapped to
                // wildcardList, b.com to ["/x"] with the non-string 1 dropped, and no entry for
                // c.com because its list ends up empty; values of other types, such as numbers or
                // objects, are skipped.
                Object urls = urlMap.get(host);
                // A failure on one host is swallowed so the remaining hosts are still processed.
                try {
                    // only host setting, without path
                    if ("*".equals(urls)) {
                        newMap.put(host, wildcardList);
                    } else if (urls instanceof JSONArray) {
                        // host with paths
                        JSONArray pathList = (JSONArray) urls;
                        int count = pathList.length();
                        List<String> pathArray = new ArrayList<>(count);
                        for (int i = 0; i < count; ++i) {
                            Object path = pathList.get(i);
                            if (path instanceof String) {
                                pathArray.add((String) path);
                            }
                        }

                        if (!pathArray.isEmpty()) {
                            newMap.put(host, pathArray);
                        }
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
        } catch (JSONException e) {
            ALog.e("anet.NetworkConfigCenter", "parse jsonObject failed", null, e);
        }

        degradeUrlMap = newMap;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        NetworkConfigCenter.debugEnabled = debugEnabled;
    }

    public static void setPrefetchEnabled(boolean prefetchEnabled) {
        NetworkConfigCenter.prefetchEnabled = prefetchEnabled;
    }

    @Deprecated
    public static void setLegacyFlag(boolean enabled) {
    }

    /**
     * The old listener is unregistered before the new one is registered; passing the same instance
     * unregisters and registers it again, and passing null only unregisters and clears the field.
     */
    public static void setNetworkListener(NetworkConfigListener listener) {
        // 注销过期的监听器
        if (registeredListener != null) {
            registeredListener.unRegister();
        }

        // 注册新的监听器
        if (listener != null) {
            listener.register();
        }

        registeredListener = listener;
    }

    public static void updateHostList(String data) {
        // Null or empty text clears the host list.
        if (TextUtils.isEmpty(data)) {
            hostList = null;
            return;
        }
        try {
            JSONObject jsonData = new JSONObject(data);
            // Expects an object with a "host" array, such as {"host":["a.com"]}; a missing key or
            // malformed text throws JSONException, which is logged and leaves the previous
            // hostList in place.
            JSONArray jsonList = jsonData.getJSONArray("host");
            int count = jsonList.length();
            CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<String>();
            for (int i = 0; i < count; ++i) {
                String host = jsonList.getString(i);
                // Entries are kept only when c.c returns true.
                if (c.c(host)) {
                    list.add(host);
                }
            }
            // Published in one assignment after the list is complete.
            hostList = list;
        } catch (JSONException e) {
            ALog.e("anet.NetworkConfigCenter", "parse hosts failed", null, e);
        }

    }

    public static void setSessionAsyncOptimize(boolean sessionAsyncOptimize) {
        NetworkConfigCenter.sessionAsyncOptimize = sessionAsyncOptimize;
    }

    public static void setHttpEnabled(boolean enable) {
        httpEnabled = enable;
    }

    public static void setSpdyEnabled(boolean enable) {
        ALog.i("anet.NetworkConfigCenter", "[setSpdyEnabled]", null, "enable", enable);
        spdyEnabled = enable;
    }

    public static void setSslEnabled(boolean enable) {
        ALog.i("anet.NetworkConfigCenter", "[setSSLEnabled]", null, "enable", enable);
        sslEnabled = enable;
    }

    public static void setDnsEnabled(boolean dnsEnabled) {
        NetworkConfigCenter.dnsEnabled = dnsEnabled;
    }

    public static void setRetryCount(int retryCount) {
        NetworkConfigCenter.retryCount = retryCount;
    }

    public static void updateRequestWhiteList(String jsonData) {
        if (ALog.isPrintLog(2)) {
            ALog.i("anet.NetworkConfigCenter", "updateRequestWhiteList", null, "White List", jsonData);
        }

        // Null or empty text clears the white list.
        if (TextUtils.isEmpty(jsonData)) {
            whiteList = null;
            return;
        }
        try {
            // Expects a JSON array such as ["biz1","","biz2"], which yields [biz1, biz2] since
            // empty entries are dropped; on a parse failure the error is logged and the previous
            // whiteList stays.
            JSONArray bizArray = new JSONArray(jsonData);
            int count = bizArray.length();
            CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<String>();
            for (int i = 0; i < count; ++i) {
                String bizId = bizArray.getString(i);
                if (!bizId.isEmpty()) {
                    list.add(bizId);
                }
            }
            whiteList = list;
        } catch (JSONException e) {
            ALog.e("anet.NetworkConfigCenter", "parse bizId failed", null, e);
        }

    }

    /**
     * 更新白名单数据
     *
     * 格式：以host为键，值为"*"（匹配整个host）或路径前缀数组
     */
    public static void updateWhiteUrlList(String jsonData) {
        if (ALog.isPrintLog(2)) {
            ALog.i("anet.NetworkConfigCenter", "updateWhiteUrlList", null, "White List", jsonData);
        }

        // Null or empty text removes all white URL rules.
        if (TextUtils.isEmpty(jsonData)) {
            whiteUrlMap = null;
            return;
        }
        // Parsing mirrors updateDegradeUrlList step for step, including the wildcardList sentinel
        // for "*", the dropping of non-string paths and empty path lists, and the empty map left
        // by unparsable text.
        ConcurrentHashMap<String, List<String>> newMap = new ConcurrentHashMap<>();
        try {
            JSONObject urlMap = new JSONObject(jsonData);
            for (Iterator<String> it = urlMap.keys(); it.hasNext();) {
                String host = it.next();
                Object urls = urlMap.get(host);
                try {
                    // only host setting, without path
                    if ("*".equals(urls)) {
                        newMap.put(host, wildcardList);
                    } else if (urls instanceof JSONArray) {
                        // host with paths
                        JSONArray pathList = (JSONArray) urls;
                        int count = pathList.length();
                        List<String> pathArray = new ArrayList<>(count);
                        for (int i = 0; i < count; ++i) {
                            Object path = pathList.get(i);
                            if (path instanceof String) {
                                pathArray.add((String) path);
                            }
                        }

                        if (!pathArray.isEmpty()) {
                            newMap.put(host, pathArray);
                        }
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
        } catch (JSONException e) {
            ALog.e("anet.NetworkConfigCenter", "parse jsonObject failed", null, e);
        }

        whiteUrlMap = newMap;
    }

}
