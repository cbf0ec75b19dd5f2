/*
 * Adds the client, version and channel parameters to a request's parameter map, then returns the
 * map signed with the SDK app key, app secret and server time.
 */
package com.pd.sdk;

import com.solneria.template.TemplateApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Common parameters of the tools (hot-source) server, signed with the SDK's app key and secret.
 */
public class UploadParamFilter implements HttpParamFilter {
    @Override
    public Map<String, String> addCommonParams(Map<String, String> params) {
        // A null map is replaced by a new one. Otherwise the caller's map is changed in place, and
        // any existing entries with these keys are overwritten.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("client", "android");
        params.put("version", UserStore.getVersionName(TemplateApplication.getInstance()));
        params.put("channel", SdkConfig.getInstance().environment);
        return RequestSigner.sign(true, SdkConfig.getInstance().getAppKey(), SdkConfig.getInstance().getAppSecret(),
                String.valueOf(DateUtils2.getServerTime()), params);
    }
}
