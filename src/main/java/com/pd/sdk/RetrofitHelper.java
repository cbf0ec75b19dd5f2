/*
 * Keeps one shared helper that builds upload HTTP clients with a common setup: RxJava call adapter
 * on the io scheduler, Gson conversion, logging, parameter filtering, one timeout for connect,
 * write and read, and the proxy, SSL and hostname settings from UploadClientConfig. init builds a
 * primary client and a fallback client against SdkConfig's baseUrl, giving the fallback builder
 * applyDefaults first unless SdkConfig is in debug mode. init must run before createService or
 * createFallbackService, since both call through fields that are null until then.
 */
package com.pd.sdk;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * Retrofit客户端帮助类
 * 负责创建和管理主客户端与备用客户端
 */
public class RetrofitHelper {
    
    public static final String TAG = "RetrofitHelper";
    
    /**
     * 已初始化标志位
     * 防止重复初始化操作
     */
    public boolean initialized = false;

    /**
     * 默认超时时间(秒)
     */
    public static final int TIMEOUT_SECONDS = 60;

    /**
     * 主要的HttpClient实例
     */
    public UploadHttpClient client;

    /**
     * 备用的HttpClient实例
     * 非调试模式下构建器会先应用默认配置
     */
    public UploadHttpClient fallbackClient;
    
    /**
     * SingletonHolder类
     * 实现静态内部类单例模式(线程安全)
     */
    public static class SingletonHolder {
        /**
         * Created on first access to SingletonHolder, which getInstance triggers; JVM class
         * initialization ensures a single instance.
         */
        public static final RetrofitHelper INSTANCE = new RetrofitHelper();
    }
    
    /**
     * 构造函数
     */
    public RetrofitHelper() {}
    
    /**
     * 获取单例实例
     * @return RetrofitHelper实例
     */
    public static RetrofitHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    /**
     * 创建Retrofit服务
     * 
     * @param service 服务接口类
     * @param <T> 服务类型
     * @return 服务实例
     */
    public <T> T createService(Class<T> service) {
        // Throws NullPointerException if init has not run, because client is still null.
        return client.createService(service);
    }
    
    /**
     * 创建备用Retrofit服务
     * 
     * @param service 服务接口类
     * @param <T> 服务类型
     * @return 服务实例
     */
    public <T> T createFallbackService(Class<T> service) {
        // Same precondition as createService, applied to fallbackClient.
        return fallbackClient.createService(service);
    }
    
    /**
     * 清除代理设置
     */
    public final void clearProxySettings() {
        // These are JVM-wide system properties, so the values apply to every connection in the
        // process, not only to these clients.
        System.setProperty("http.proxyHost", "");
        System.setProperty("http.proxyPort", "");
        System.setProperty("https.proxyHost", "");
        System.setProperty("https.proxyPort", "");
    }
    
    /**
     * 配置UploadHttpClient.Builder
     * 设置基本参数和超时时间
     */
    public final UploadHttpClient.Builder configureBuilder(UploadHttpClient.Builder builder, int timeoutSeconds, TimeUnit timeUnit) {
        // A null builder is rejected up front with IllegalArgumentException.
        if (builder == null) {
            throw new IllegalArgumentException("builder can not is null");
        }
        
        // 配置回调适配器工厂、转换工厂、日志等
        builder.setCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .setConverterFactory(GsonConverterFactory.create())
                .setLogListener(new DefaultLogListener())
                .setParamFilter(new UploadParamFilter())
                .setParamInterceptor(null)
                .setConnectTimeout(timeoutSeconds, timeUnit)
                .setWriteTimeout(timeoutSeconds, timeUnit)
                .setReadTimeout(timeoutSeconds, timeUnit)
                .setProxyEnabled(UploadClientConfig.getInstance().isProxyEnabled())
                .setLogEnabled(true);
        
        // 设置SSL Socket Factory
        if (UploadClientConfig.getInstance().getSslSocketFactory() != null) {
            builder.setSslSocketFactory(UploadClientConfig.getInstance().getSslSocketFactory());
        }
        
        // 设置主机验证器
        if (UploadClientConfig.getInstance().getHostnameVerifier() != null) {
            builder.setHostnameVerifier(UploadClientConfig.getInstance().getHostnameVerifier());
        }
        
        return builder;
    }
    
    /**
     * 初始化方法
     * 
     * @param context 上下文
     * @return RetrofitHelper实例，已初始化时返回null
     */
    public RetrofitHelper init(Context context) {
        // A second call returns null instead of this, so chained calls like
        // init(ctx).createService(...) work only the first time.
        if(initialized) {
            return null;
        }
        
        // 主客户端构建器
        UploadHttpClient.Builder clientBuilder = new UploadHttpClient.Builder(context);
        
        // 配置客户端构建器
        client = configureBuilder(clientBuilder
                .setBaseUrl(SdkConfig.getInstance().baseUrl), TIMEOUT_SECONDS, TimeUnit.SECONDS).build();
                
        // 配置备用构建器
        UploadHttpClient.Builder fallbackBuilder = new UploadHttpClient.Builder(context);
        // 应用默认配置
        if (!SdkConfig.getInstance().debugMode) {
            // Debug mode skips applyDefaults, so the fallback builder then starts from the same
            // plain state as the primary one.
            fallbackBuilder.applyDefaults();
        }
        
        // 配置备用构建器
        fallbackClient = configureBuilder(fallbackBuilder
                .setBaseUrl(SdkConfig.getInstance().baseUrl), TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        
        initialized = true;
        return this;
    }
    
    /**
     * 获取备用HTTP客户端
     * 
     * @return 备用HTTP客户端
     */
    public UploadHttpClient getFallbackClient() {
        return fallbackClient;
    }

    /**
     * 创建自定义超时时间的HTTP客户端
     * 
     * @param context 上下文
     * @param timeout 超时时间
     * @param unit 时间单位
     * @return 新的HTTP客户端实例
     */
    public UploadHttpClient createClient(Context context, int timeout, TimeUnit unit) {
        // Each call builds a new client that is not stored, uses the given timeout and no
        // applyDefaults, and does not need init to have run.
        UploadHttpClient.Builder builder = new UploadHttpClient.Builder(context);
        
        // 使用统一的配置方法
        builder = configureBuilder(builder
                .setBaseUrl(SdkConfig.getInstance().baseUrl), timeout, unit);
        
        return builder.build();
    }
}
