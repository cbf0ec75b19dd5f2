/*
 * Parses the buffered JSON array, posts it in chunks through one shared OkHttp client, and then
 * updates the LogBuffer's json cache while holding the store's lock. The cache is cleared when
 * every record was sent, and replaced by the unsent tail after a partial success.
 */
package com.pd.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the buffered records (a JSON array) to the upload URL, at most uploadMaxLimit records per
 * request. The store's cache is cleared when every request succeeded; on a failure the records not
 * yet sent stay in it for the next upload.
 */
public class UploadTask implements Runnable {
    /**
     * One static client is shared by all tasks, with 15-second connect, read and write timeouts.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public final Context context;
    public final LogBuffer store;
    public final String url;
    public final String json;

    public UploadTask(Context context, LogBuffer store, String url, String json) {
        this.context = context;
        this.store = store;
        this.url = url;
        this.json = json;
    }

    @Override
    public void run() {
        JSONArray all;
        try {
            all = new JSONArray(json);
        } catch (JSONException e) {
            // An unparsable cache is cleared and nothing is posted.
            store.resetJsonCache();
            return;
        }
        int limit = LogCollectorManager2.getInstance().uploadMaxLimit;
        // A limit of 0 or less sends everything in one request; for example, 7 records give a
        // limit of 7. The max with 1 keeps the limit positive.
        if (limit <= 0) {
            limit = Math.max(1, all.length());
        }
        int sent = 0;
        try {
            while (sent < all.length()) {
                JSONArray chunk = new JSONArray();
                // Example: with 7 records and a limit of 3, the chunks are indices 0 to 2, 3 to 5
                // and 6, and sent grows 3, 6, 7.
                for (int i = sent; i < all.length() && chunk.length() < limit; i++) {
                    chunk.put(all.get(i));
                }
                // The first failed post ends the loop, so sent counts only records in chunks that
                // succeeded.
                if (!post(chunk.toString())) {
                    break;
                }
                sent += chunk.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        synchronized (store) {
            if (sent >= all.length()) {
                store.resetJsonCache();
            } else if (sent > 0) {
                JSONArray rest = new JSONArray();
                for (int i = sent; i < all.length(); i++) {
                    rest.put(all.opt(i));
                }
                store.jsonCache = rest.toString();
            }
        }
    }

    private boolean post(String body) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body))
                .build();
        // Try-with-resources closes the response. A non-2xx status counts as failure, and so does
        // an IOException such as a timeout.
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            if (LogCollectorManager2.getInstance().isDebugEnabled()) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
