/*
 * Sends a GET whose query is built from the given parameters and reports through RequestCallback:
 * onStart comes just before the call is queued, then either onSuccess with the body or onFailure
 * with a message. A URL that cannot be parsed fails at once on the caller's thread, and onStart is
 * not called for it.
 */
package com.pd.sdk;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET requests through OkHttp; the callback runs on OkHttp's worker thread.
 */
public class HttpUtil {

    /**
     * One client for all requests, so OkHttp's connection pool and dispatcher threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void request(String url, Map<String, String> params, final RequestCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callback.onFailure("invalid url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes both key and value.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        callback.onStart();
        client.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage() may be null, and String.valueOf turns that into the text "null".
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read before the status is checked, so a non-2xx response is also
                    // fully consumed.
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        callback.onSuccess(body);
                    } else {
                        // For example "404 Not Found"; the body is not passed on for a failure.
                        callback.onFailure(response.code() + " " + response.message());
                    }
                } finally {
                    // Closing in finally releases the connection even when a callback throws.
                    response.close();
                }
            }
        });
    }
}
