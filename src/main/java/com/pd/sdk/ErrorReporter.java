/*
 * Signing contract used by React Native's network layer. The sign methods get the request's name,
 * the app and OS versions, the parameters, and the URL, form or multipart builder being assembled,
 * and they return a boolean for success. The resolve methods map a name, encoded path and path to
 * a string.
 */
package com.pd.sdk;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;

/**
 * Signs the requests that React Native's network layer sends; each sign method says whether it
 * succeeded.
 */
public interface ErrorReporter {
    /**
     * The GET variants differ only by name and receive both the parameter map and the URL builder.
     */
    boolean signGetRequest(String name, String appVersion, String osVersion, Map<String, String> allRequestParams, HttpUrl.Builder urlHttpBuilder);

    boolean signPostForm(String name, String appVersion, String osVersion, FormBody.Builder formBodyBuilder);

    String resolvePath(String name, String realEncodedPath, String path);

    boolean signQueryGetRequest(String name, String appVersion, String osVersion, Map<String, String> allRequestParams, HttpUrl.Builder urlHttpBuilder);

    boolean signPostFormWithSecret(String name, String appVersion, String osVersion, FormBody.Builder formBodyBuilder);

    String resolveRequestKey(String realEncodedPath, String name, String path);

    String resolveBody(String realEncodedPath, String name, String path);

    boolean signPathGetRequest(String name, String appVersion, String osVersion, Map<String, String> allRequestParams, HttpUrl.Builder urlHttpBuilder);

    boolean signPathPostForm(String name, String appVersion, String osVersion, FormBody.Builder formBodyBuilder);

    boolean signGetWithSecret(String name, String appVersion, String osVersion, Map<String, String> allRequestParams, HttpUrl.Builder urlHttpBuilder);

    /**
     * The multipart variant takes the path and arguments in place of the app and OS versions.
     */
    boolean signMultipartPost(String name, String path, Map<String, String> arguments, MultipartBody.Builder multipartBuilder);
}
