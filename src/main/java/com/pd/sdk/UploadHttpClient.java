/*
 * Builds an OkHttp client and a Retrofit instance from a Builder's settings, then uses them to
 * send multipart uploads through MultipartUploadApi. Builder.build applies SSL, hostname
 * verification, logging, protocols, interceptors, cache, DNS and proxy settings to the OkHttp
 * builder. It then creates Retrofit with converter and call-adapter factories, and the client
 * constructor copies every Builder field. Each upload method merges common parameters through the
 * optional HttpParamFilter, wraps values and files as RequestBody parts, and returns an Observable
 * that works on the io scheduler and delivers on the Android main thread. newBuilder turns a
 * client back into a Builder with the OkHttp interceptor lists emptied, so a rebuild adds each
 * interceptor only once.
 */
package com.pd.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadHttpClient {

    /**
     * Raw-typed transformer applied by every upload method: subscribing and unsubscribing run on
     * io threads, so the network call stays off the caller's thread, and emissions are switched to
     * the main thread for UI code.
     */
    public final Observable.Transformer threadTransform = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };


    public boolean logEnabled;
    public Context context;

    /**
     * These four hold what Builder.build produced; the two builders keep their configured state,
     * so a later newBuilder can start from them.
     */
    public Retrofit retrofit;
    public Retrofit.Builder retrofitBuilder;
    public OkHttpClient.Builder okHttpBuilder;
    public OkHttpClient okHttpClient;

    public String baseUrl;
    public HostnameVerifier hostnameVerifier;
    public SSLSocketFactory sslSocketFactory;

    public List<Protocol> protocols;
    public HttpParamFilter paramFilter;
    /**
     * Created eagerly in build; ensureUploadApi recreates it from retrofit only if the field has
     * been set to null.
     */
    public MultipartUploadApi uploadApi;
    public Interceptor paramInterceptor;
    public HttpLogListener logListener;
    public Converter.Factory converterFactory;
    public CallAdapter.Factory callAdapterFactory;
    public Cache cache;
    public Interceptor networkInterceptor;
    public Interceptor appInterceptor;
    public Interceptor interceptor;
    public Dns dns;
    /**
     * When true, build installs a proxy selector that returns NO_PROXY for every URI, so requests
     * go direct.
     */
    public boolean proxyEnabled;


    /**
     * Copies each Builder field by reference and does no checks of its own, so the client shares
     * the OkHttp and Retrofit builders with the Builder; build has already validated and wired
     * them.
     */
    public UploadHttpClient(Builder builder) {
        this.logEnabled = builder.logEnabled;
        this.context = builder.context;

        this.retrofitBuilder = builder.retrofitBuilder;
        this.okHttpBuilder = builder.okHttpBuilder;
        this.baseUrl = builder.baseUrl;
        this.retrofit = builder.retrofit;
        this.okHttpClient = builder.okHttpClient;

        this.hostnameVerifier = builder.hostnameVerifier;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.protocols = builder.protocols;

        this.paramFilter = builder.paramFilter;
        this.paramInterceptor = builder.paramInterceptor;
        this.converterFactory = builder.converterFactory;
        this.callAdapterFactory = builder.callAdapterFactory;

        this.cache = builder.cache;
        this.appInterceptor = builder.appInterceptor;
        this.interceptor = builder.interceptor;
        this.networkInterceptor = builder.networkInterceptor;
        this.uploadApi = builder.uploadApi;
        this.logListener = builder.logListener;
        this.dns = builder.dns;
        this.proxyEnabled = builder.proxyEnabled;

    }


    /**
     * Dereferences retrofit, so calling it with both uploadApi and retrofit null throws
     * NullPointerException.
     */
    public final void ensureUploadApi() {
        if (uploadApi == null) {
            uploadApi = retrofit.create(MultipartUploadApi.class);
        }
    }

    /**
     * Any Retrofit interface made here shares the base URL, OkHttp client, converter and call
     * adapter set in build.
     */
    public <T> T createService(final Class<T> service) {
        return retrofit.create(service);
    }


    public Builder newBuilder() {
        return new UploadHttpClient.Builder(this);
    }

    /**
     * Every file becomes a part under the same form field "uploadFile", with its own file name as
     * the filename and the shared media type; list order is kept. An empty list gives an empty
     * list.
     */
    public final List<MultipartBody.Part> buildFileParts(List<File> files, MediaType mediaType) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody requestFile = RequestBody.create(mediaType, file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestFile);
            parts.add(part);
        }
        return parts;
    }

    /**
     * Each value becomes a text body typed multipart/form-data; for example {"a":"1"} maps to a →
     * body "1". The HashMap does not keep the caller's key order.
     */
    public final Map<String, RequestBody> buildParamBodies(Map<String, String> params) {
        Map<String, RequestBody> paramBodies = new HashMap<>(params.size());
        for (String key : params.keySet()) {
            String value = params.get(key);
            paramBodies.put(key, RequestBody.create(MultipartBody.FORM, value));
        }
        return paramBodies;
    }


    /**
     * Uses "multipart/form-data" as the media type of the file part itself.
     */
    public Observable<ResponseBody> uploadFile(String url, Map<String, String> rawParams,
                                               File file) {
        return uploadFileWithType(url, "multipart/form-data", rawParams, file);
    }

    public Observable<ResponseBody> uploadFileWithType(
            String url, String mediaTypeStr,
            Map<String, String> rawParams, File file) {
        // Ensures uploadApi exists before use, since it is read below.
        ensureUploadApi();
        if (paramFilter != null) {
            // The filter runs before the bodies are built, so any common parameters it adds are
            // sent as parts too.
            rawParams = paramFilter.addCommonParams(rawParams);
        }
        Map<String, RequestBody> paramBodies = buildParamBodies(rawParams);
        MediaType mediaType = MediaType.parse(mediaTypeStr);
        RequestBody requestFile = RequestBody.create(mediaType, file);
        MultipartBody.Part fileBodyPart =
                MultipartBody.Part.createFormData("uploadFile", file.getName(), requestFile);
        // Sends the parameter parts and the single "uploadFile" part to the given url.
        return uploadApi.uploadPart(url, paramBodies, fileBodyPart)
                .compose(threadTransform);
    }

    /**
     * Same steps as the single-file upload, but every file becomes its own "uploadFile" part and
     * the list goes through uploadMultipart.
     */
    public Observable<ResponseBody> uploadFilesWithType(String url, String mediaTypeStr,
                                                        Map<String, String> rawParams,
                                                        List<File> files) {

        ensureUploadApi();
        if (paramFilter != null) {
            rawParams = paramFilter.addCommonParams(rawParams);
        }
        Map<String, RequestBody> paramBodies = buildParamBodies(rawParams);
        MediaType mediaType = MediaType.parse(mediaTypeStr);
        List<MultipartBody.Part> partList = buildFileParts(files, mediaType);
        return uploadApi.uploadMultipart(url, paramBodies, partList)
                .compose(threadTransform);
    }

    public Observable<ResponseBody> uploadFiles(String url, Map<String, String> rawParams,
                                                List<File> files) {
        return uploadFilesWithType(url, "multipart/form-data", rawParams, files);
    }


    /**
     * Setters mostly just store a value that build applies later. The timeout setters act on
     * okHttpBuilder at once instead, so they have no fields and reach a copied Builder through the
     * OkHttp client's own newBuilder.
     */
    public static final class Builder {

        /**
         * Seconds used by every timeout setter when it is passed -1.
         */
        public static final int DEFAULT_TIMEOUT = 60;
        public boolean logEnabled;
        public String baseUrl;
        public Context context;
        public HostnameVerifier hostnameVerifier;
        public SSLSocketFactory sslSocketFactory;
        public OkHttpClient.Builder okHttpBuilder;
        public List<Protocol> protocols;
        public Retrofit.Builder retrofitBuilder;
        public HttpParamFilter paramFilter;
        public MultipartUploadApi uploadApi;
        public Interceptor paramInterceptor;
        public HttpLogListener logListener;
        public Converter.Factory converterFactory;
        public CallAdapter.Factory callAdapterFactory;
        public Cache cache;
        public Interceptor networkInterceptor;
        public Interceptor appInterceptor;
        public Interceptor interceptor;
        public Dns dns;
        public boolean proxyEnabled;

        public Retrofit retrofit;
        public OkHttpClient okHttpClient;

        /**
         * Starts with empty OkHttp and Retrofit builders; the context is later needed by
         * setCertificates to load certificate resources.
         */
        public Builder(Context context) {
            this.context = context;
            okHttpBuilder = new OkHttpClient.Builder();
            retrofitBuilder = new Retrofit.Builder();
        }

        /**
         * A fresh Retrofit.Builder is used so the converter and call-adapter factories are not
         * added a second time. The OkHttp builder comes from the old client and keeps its
         * timeouts, SSL, cache and similar settings. Both interceptor lists are cleared because
         * build adds the param, app, general, network and logging interceptors again from the
         * copied fields. The retrofit and okHttpClient copied here are replaced when build runs.
         */
        public Builder(UploadHttpClient client) {
            this.context = client.context;
            this.retrofit = client.retrofit;
            this.baseUrl = client.baseUrl;
            this.retrofitBuilder = new Retrofit.Builder();
            this.okHttpBuilder = client.okHttpClient != null
                    ? client.okHttpClient.newBuilder() : new OkHttpClient.Builder();
            this.okHttpBuilder.interceptors().clear();
            this.okHttpBuilder.networkInterceptors().clear();
            this.okHttpClient = client.okHttpClient;
            this.sslSocketFactory = client.sslSocketFactory;
            this.hostnameVerifier = client.hostnameVerifier;
            this.protocols = client.protocols;
            this.paramFilter = client.paramFilter;
            this.paramInterceptor = client.paramInterceptor;
            this.logEnabled = client.logEnabled;
            this.converterFactory = client.converterFactory;
            this.callAdapterFactory = client.callAdapterFactory;
            this.appInterceptor = client.appInterceptor;
            this.cache = client.cache;
            this.interceptor = client.interceptor;
            this.networkInterceptor = client.networkInterceptor;
            this.uploadApi = client.uploadApi;
            this.logListener = client.logListener;
            this.dns = client.dns;
            this.proxyEnabled = client.proxyEnabled;
        }


        /**
         * 禁止网络请求的系统代理设置
         *
         * @param proxyEnabled true 时请求不经过任何代理
         * @return Builder
         */
        public Builder setProxyEnabled(boolean proxyEnabled) {
            this.proxyEnabled = proxyEnabled;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }


        /**
         * 设置okhttp dns
         *
         * @param dns Dns
         * @return Builder
         */
        public Builder setDns(Dns dns) {
            this.dns = dns;
            return this;
        }


        public Builder setCache(Cache cache) {
            this.cache = cache;
            return this;
        }


        public Builder setParamFilter(HttpParamFilter paramFilter) {
            this.paramFilter = paramFilter;
            return this;
        }


        public Builder setCallAdapterFactory(CallAdapter.Factory callAdapterFactory) {
            this.callAdapterFactory = callAdapterFactory;
            return this;
        }

        /**
         * Falls back to ParamInterceptor when null; a ParamInterceptor gets the
         * current param filter and log listener.
         *
         * @param paramInterceptor Interceptor
         * @return Builder
         */
        public Builder setParamInterceptor(Interceptor paramInterceptor) {
            if (paramInterceptor == null) {
                paramInterceptor = new ParamInterceptor();
            }

            // The filter and log listener are read at the moment of this call, so setParamFilter
            // and setLogListener must come first; later changes to them do not reach an
            // interceptor already set. A null filter or listener leaves the interceptor's own
            // value as it is.
            if (paramInterceptor instanceof ParamInterceptor && paramFilter != null) {
                ((ParamInterceptor) paramInterceptor).setParamFilter(paramFilter);
            }

            if (paramInterceptor instanceof ParamInterceptor && logListener != null) {
                ((ParamInterceptor) paramInterceptor).setLogListener(logListener);
            }


            this.paramInterceptor = paramInterceptor;
            return this;
        }


        public Builder setAppInterceptor(Interceptor interceptor) {
            this.appInterceptor = interceptor;
            return this;
        }


        public Builder setConverterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }


        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }


        public Builder setLogListener(HttpLogListener logListener) {
            this.logListener = logListener;
            return this;
        }


        public Builder setProtocols(List<Protocol> protocols) {
            this.protocols = protocols;
            return this;
        }


        /**
         * Sets the SSL factory, the hostname verifier and an HTTP/1.1-only protocol list;
         * whichever of this and setCertificates runs last decides the SSL factory and verifier.
         */
        public Builder applyDefaults() {
            SSLSocketFactory factory = DefaultSslHelper.sslSocketFactory();
            setSslSocketFactory(factory);
            HostnameVerifier verifier = DefaultSslHelper.hostnameVerifier();
            setHostnameVerifier(verifier);
            List<Protocol> protocolList = Collections.singletonList(Protocol.HTTP_1_1);
            setProtocols(protocolList);
            return this;
        }

        /**
         * add a interceptor to okhttp client
         *
         * @param interceptor Interceptor
         * @return Builder
         */
        public Builder setNetworkInterceptor(Interceptor interceptor) {
            this.networkInterceptor = interceptor;
            return this;
        }


        /**
         * Needs a non-null context, which the helper uses to read the certificate resources; the
         * result replaces any SSL factory and verifier set earlier.
         */
        public Builder setCertificates(String[] hosts, int[] resIds) {
            if (hosts == null) {
                throw new NullPointerException("hosts == null");
            }
            if (resIds == null) {
                throw new NullPointerException("certificates == null");
            }
            setSslSocketFactory(CertificateSslHelper.sslSocketFactory(context, resIds));
            setHostnameVerifier(CertificateSslHelper.hostnameVerifier(hosts));
            return this;
        }


        public Builder setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * build changes this Builder's okHttpBuilder and retrofitBuilder in place, so each call
         * appends interceptors and factories again. Fields left unset keep OkHttp's own defaults.
         */
        public UploadHttpClient build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            if (okHttpBuilder == null) {
                throw new IllegalStateException("okhttpBuilder required.");
            }
            if (retrofitBuilder == null) {
                throw new IllegalStateException("retrofitBuilder required.");
            }

            retrofitBuilder.baseUrl(baseUrl);

            if (sslSocketFactory != null) {
                // OkHttp takes a trust manager together with the socket factory; a new
                // TrustManagerImpl is passed each time.
                okHttpBuilder.sslSocketFactory(sslSocketFactory, new TrustManagerImpl());
            }

            if (hostnameVerifier != null) {
                okHttpBuilder.hostnameVerifier(hostnameVerifier);
            }

            if (logEnabled) {
                // As a network interceptor it logs headers and bodies of the request as sent,
                // after the application interceptors have changed it.
                Interceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
                okHttpBuilder.addNetworkInterceptor(loggingInterceptor);
            }


            // A null or empty list leaves OkHttp's default protocols in place.
            if (protocols != null && protocols.size() > 0) {
                okHttpBuilder.protocols(protocols);
            }

            // Application interceptors run in the order added: paramInterceptor, then
            // appInterceptor, then interceptor further down.
            if (paramInterceptor != null) {
                okHttpBuilder.addInterceptor(paramInterceptor);
            }

            if (appInterceptor != null) {
                okHttpBuilder.addInterceptor(appInterceptor);
            }

            // The chosen default is stored back in the field, so the built client and any later
            // copy record Gson as the converter.
            if (converterFactory == null) {
                converterFactory = GsonConverterFactory.create();
            }
            retrofitBuilder.addConverterFactory(converterFactory);

            // RxJava's adapter is the default because the upload API returns Observables.
            if (callAdapterFactory == null) {
                callAdapterFactory = RxJavaCallAdapterFactory.create();
            }
            retrofitBuilder.addCallAdapterFactory(callAdapterFactory);


            if (cache != null) {
                okHttpBuilder.cache(cache);
            }

            if (interceptor != null) {
                okHttpBuilder.addInterceptor(interceptor);
            }

            if (networkInterceptor != null) {
                okHttpBuilder.addNetworkInterceptor(networkInterceptor);
            }

            if (dns != null) {
                okHttpBuilder.dns(dns);
            }

            if (proxyEnabled) {
                // connectFailed does nothing, as select never offers a proxy that could fail.
                okHttpBuilder.proxySelector(new ProxySelector() {
                    @Override
                    public void connectFailed(URI uri, SocketAddress socketAddress,
                                              IOException e) {
                    }

                    @Override
                    public List<Proxy> select(URI uri) {
                        return Collections.singletonList(Proxy.NO_PROXY);
                    }
                });
            }

            // The OkHttp client is built only after every setting above is applied, and Retrofit
            // is given it before its own build.
            okHttpClient = okHttpBuilder.build();

            retrofitBuilder.client(okHttpClient);
            retrofit = retrofitBuilder.build();

            // Created eagerly so uploads can use uploadApi without a lazy step.
            uploadApi = retrofit.create(MultipartUploadApi.class);

            return new UploadHttpClient(this);

        }


        /**
         *
         * @param connectTimeout  更改连接超时时间，-1 时使用默认 60 秒
         * @param timeUnit 时间
         * @return Builder
         */
        public Builder setConnectTimeout(int connectTimeout, TimeUnit timeUnit) {
            // -1 always means 60 seconds, whatever timeUnit is given; other values, including 0,
            // which OkHttp treats as no timeout, pass straight through.
            if (connectTimeout != -1) {
                okHttpBuilder.connectTimeout(connectTimeout, timeUnit);
            } else {
                okHttpBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            }

            return this;
        }


        /**
         * @param timeout 单位秒，更改连接的超时时间
         * @return Builder
         */
        public Builder setConnectTimeout(int timeout) {
            // Example: setConnectTimeout(30) gives 30 seconds, and setConnectTimeout(-1) gives the
            // 60-second default.
            return setConnectTimeout(timeout, TimeUnit.SECONDS);
        }


        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }


        /**
         * @param timeout 单位秒，更改写入超时时间
         * @return Builder
         */
        public Builder setWriteTimeout(int timeout) {
            return setWriteTimeout(timeout, TimeUnit.SECONDS);
        }

        /**
         * @param connectTimeout 更改读取超时时间，-1 时使用默认 60 秒
         * @param timeUnit 时间类型
         * @return Builder
         */
        public Builder setReadTimeout(int connectTimeout, TimeUnit timeUnit) {
            // Same -1 rule as the connect timeout, here for the read timeout.
            if (connectTimeout != -1) {
                okHttpBuilder.readTimeout(connectTimeout, timeUnit);
            } else {
                okHttpBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            }
            return this;
        }

        /**
         * @param timeout 单位秒，更改读取超时时间
         * @return Builder
         */
        public Builder setReadTimeout(int timeout) {
            return setReadTimeout(timeout, TimeUnit.SECONDS);
        }

        /**
         * @param connectTimeout 更改写入超时时间，-1 时使用默认 60 秒
         * @param timeUnit 时间类型
         * @return Builder
         */
        public Builder setWriteTimeout(int connectTimeout, TimeUnit timeUnit) {
            // Same -1 rule as the connect timeout; the write timeout bounds how long each write
            // while sending file bodies may take.
            if (connectTimeout != -1) {
                okHttpBuilder.writeTimeout(connectTimeout, timeUnit);
            } else {
                okHttpBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            }
            return this;

        }

    }
}
