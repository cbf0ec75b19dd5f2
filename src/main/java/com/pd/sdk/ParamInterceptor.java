package com.pd.sdk;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the filter's common parameters on every request: into the form of a form POST, into the
 * query string otherwise.
 */
public class ParamInterceptor implements Interceptor {
    public HttpParamFilter paramFilter;
    public HttpLogListener logListener;

    public void setParamFilter(HttpParamFilter paramFilter) {
        this.paramFilter = paramFilter;
    }

    public void setLogListener(HttpLogListener logListener) {
        this.logListener = logListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (paramFilter != null) {
            if (request.body() instanceof FormBody) {
                FormBody form = (FormBody) request.body();
                Map<String, String> params = new LinkedHashMap<>();
                for (int i = 0; i < form.size(); i++) {
                    params.put(form.name(i), form.value(i));
                }
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : paramFilter.addCommonParams(params).entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
                request = request.newBuilder().method(request.method(), builder.build()).build();
            } else {
                HttpUrl url = request.url();
                Map<String, String> params = new LinkedHashMap<>();
                for (String name : url.queryParameterNames()) {
                    params.put(name, url.queryParameter(name));
                }
                HttpUrl.Builder builder = url.newBuilder().query(null);
                for (Map.Entry<String, String> entry : paramFilter.addCommonParams(params).entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                request = request.newBuilder().url(builder.build()).build();
            }
        }
        if (logListener != null) {
            logListener.log(request.method() + " " + request.url());
        }
        return chain.proceed(request);
    }
}
