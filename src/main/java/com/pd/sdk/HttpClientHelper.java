/*
 * Holds one shared UploadHttpClient for the SDK and configures new ones. init builds the shared
 * client from the config store's "baseURL" with 60-second timeouts and stores it, so it must run
 * before createService or getRetrofit. createRetrofit builds a separate client from SdkConfig's
 * baseUrl and does not store it. Both paths go through applyBuilderConfig, which adds RxJava on
 * the io scheduler, Gson conversion, logging, and a filter that adds and signs the common request
 * parameters.
 */
package com.pd.sdk;

import android.content.Context;

import com.solneria.template.TemplateApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * 网络辅助助手
 */
public class HttpClientHelper {

    /**
     * Used by init as the connect, write and read timeout.
     */
    public static final int TIMEOUT_SECONDS = 60;

    public static final String TAG = "HttpClientHelper";

    /**
     * Stays null until init runs; createService and getRetrofit read it directly.
     */
    public UploadHttpClient retrofit;

    public HttpClientHelper() {
    }

    /**
     * 单例模式
     */
    public static class SingletonHolder {
        /**
         * Created when this nested class is first loaded, which happens on the first getInstance
         * call.
         */
        public static final HttpClientHelper INSTANCE = new HttpClientHelper();
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static HttpClientHelper getInstance() {
        return HttpClientHelper.SingletonHolder.INSTANCE;
    }

    /**
     * 根据传入的接口创建 service 实例
     *
     * @param service 接口Api
     * @param <T>     泛型
     * @return 返回一个service的实例
     */
    public <T> T createService(Class<T> service) {
        // Throws NullPointerException if init has not yet set retrofit.
        return retrofit.createService(service);
    }

    /**
     * 强制清空系统代理
     */
    public final void clearProxy() {
        // Sets the four JVM proxy properties to empty strings instead of removing them.
        System.setProperty("http.proxyHost", "");
        System.setProperty("http.proxyPort", "");
        System.setProperty("https.proxyHost", "");
        System.setProperty("https.proxyPort", "");
    }


    /**
     * 封装一些必须的自定义参数
     *
     * @param builder 待配置的 builder
     * @return 配置后的 builder
     */
    public final UploadHttpClient.Builder applyBuilderConfig(UploadHttpClient.Builder builder, int readTimeOutSec, TimeUnit timeUnit) {
        if (builder == null) {
            throw new IllegalArgumentException("builder can not is null");
        }
        // Mutates the given builder in place and returns it. One timeout value is used for
        // connect, write and read. Logging is enabled whatever the debug mode.
        builder.setCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .setConverterFactory(GsonConverterFactory.create())
                .setLogListener(new DefaultLogListener())//log日志
                .setParamFilter(new SignedParamsInterceptor())//添加签名后的公共参数
                .setParamInterceptor(null)
                .setConnectTimeout(readTimeOutSec, timeUnit)
                .setWriteTimeout(readTimeOutSec, timeUnit)
                .setReadTimeout(readTimeOutSec, timeUnit)
                .setLogEnabled(true);
        return builder;
    }

    /**
     * 获取已经初始化好的retrofit
     *
     * @return 返回已经初始化好的
     */
    public UploadHttpClient getRetrofit() {
        return retrofit;
    }

    /**
     * 创建通用 HttpClient
     */
    public UploadHttpClient createRetrofit(Context context, int readTimeOutSec, TimeUnit timeUnit) {
        UploadHttpClient.Builder builder = new UploadHttpClient.Builder(context);
        // The base URL comes from SdkConfig here, while init reads it from the config store.
        builder = builder.setBaseUrl(SdkConfig.getInstance().baseUrl);
        UploadHttpClient uploadHttpClient = applyBuilderConfig(builder, readTimeOutSec, timeUnit)
                .build();
        return uploadHttpClient;
    }

    /**
     * 初始化 HttpClient
     */
    public HttpClientHelper init(Context context) {
        UploadHttpClient.Builder builder = new UploadHttpClient.Builder(context);
        // Builder defaults are applied only outside debug mode.
        if (!SdkConfig.getInstance().debugMode) {
            builder.applyDefaults();
        }
        // The base URL is the "baseURL" entry of the config map; a non-String value makes this
        // cast throw.
        builder = builder.setBaseUrl((String) DeviceIdProvider.getConfigStore().getConfigMap().get("baseURL"));
        this.retrofit = applyBuilderConfig(builder, TIMEOUT_SECONDS, TimeUnit.SECONDS).build();
        return this;
    }


    /**
     * 对公共参数进行安全签名
     */
    public class SignedParamsInterceptor implements HttpParamFilter {

        @Override
        public Map<String, String> addCommonParams(Map<String, String> params) {
            // A null map is replaced with a new one; otherwise the caller's map is changed in
            // place.
            if (params == null) {
                params = new HashMap<>();
            }
            String k = (String) DeviceIdProvider.getConfigStore().getConfigMap().get("k");
            String s = (String) DeviceIdProvider.getConfigStore().getConfigMap().get("s");

            // These four entries go in before putAll, so CommonParams entries with the same keys
            // replace them.
            params.put("client", "android");
            params.put("version", UserStore.getVersionName(TemplateApplication.getInstance()));
            params.put("versionNumber", String.valueOf(UserStore.getVersionCode(TemplateApplication.getInstance())));
            params.put("mobileTerminal", SdkConfig.getInstance().environment);
            params.putAll(CommonParams.getInstance().getParams());
            // Signs with the config store's "k" and "s" values and the server time as a string,
            // and returns the signer's map, not params.
            return RequestSigner.sign(false, k, s, String.valueOf(DateUtils2.getServerTime()), params);
        }
    }


}
