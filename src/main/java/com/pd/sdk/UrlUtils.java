package com.pd.sdk;

import android.net.Uri;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * URL helpers: the base of a URL, the cache key of a URL, page path and query parameters, and
 * writing a response body out.
 */
public class UrlUtils {

    /** "scheme://host[:port]/" of an absolute URL, as Retrofit needs for a base URL. */
    public static String getBaseUrl(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        return httpUrl.newBuilder().encodedPath("/").query(null).fragment(null).build().toString();
    }

    /**
     * The disk-cache key of a URL: its MD5 hex. DiskCacheHelper hashes its keys the same way, so a
     * URL's cached file is "<cache dir>/<getFileKey(url)>.0".
     */
    public static String getFileKey(String url) {
        return DigestUtils.md5Hex(url);
    }

    /** Copies the body into the stream and closes both; false when the copy failed. */
    public static boolean writeResponseBody(ResponseBody body, OutputStream outputStream) {
        InputStream inputStream = null;
        try {
            inputStream = body.byteStream();
            FileUtils.copy(inputStream, outputStream);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                outputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The query parameters of a page URL such as "/detail?id=5"; empty for null or no query. */
    public static Map<String, Object> parseParams(String url) {
        Map<String, Object> params = new HashMap<>();
        if (url == null || url.isEmpty()) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** The page path of a page URL ("/detail" of "/detail?id=5"), "" when it has none. */
    public static String getPagePath(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        return path == null ? "" : path;
    }
}
