/*
 * Fills in signing data for outgoing OkHttp requests. Each sign method writes a debug record
 * through LogCollectorManager, loads a config map for the given name with
 * RequestHelper.loadSignConfig, and reads its "k", "s" and "useS" entries. It passes those entries
 * and the request parameters to one of the application HTTP client's signing calls, then writes
 * the result back into the caller's URL, form or multipart builder. Each sign method returns true
 * on success and turns any exception inside its try block into a printed stack trace and false.
 * The resolve methods return one of their arguments unchanged.
 */
package com.pd.sdk;

import com.solneria.template.TemplateApplication;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;

/**
 * Signs outgoing requests with the key ("k"), secret ("s") and "useS" flag
 * configured for the given name, and logs a debug record for each request.
 */

public class TemplateRequestSigner implements ErrorReporter {

    /**
     * Logs a "d_get" debug record, signs the flattened query parameters with signGet and applies
     * the result to urlHttpBuilder; appVersion and osVersion are not read here.
     */
    @Override
    public boolean signGetRequest(String name, String appVersion, String osVersion, Map<String, String> allRequestParams, HttpUrl.Builder urlHttpBuilder) {
        Map<String, String> infoParams = new HashMap<String, String>();
        infoParams.put("desc", "d_get");
        // The debug record is written before the try block, so an exception thrown while logging
        // is not caught here and is not turned into a false return.
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.DEBUG_EVENT, true, infoParams);
        try{
            // A null map from loadSignConfig throws at the first containsKey call below, and the
            // catch turns that into false.
            Map<String,Object> configs = RequestHelper.loadSignConfig(name);
            // A missing config entry keeps its empty-string default; an entry that is present but
            // not a String fails the cast, and the method returns false.
            String k="";
            String s="";
            String useS = "";
            if (configs.containsKey("k")){
                k = (String)configs.get("k");
            }
            if (configs.containsKey("s")){
                s = (String)configs.get("s");
            }
            if (configs.containsKey("useS")) {
                useS = (String) configs.get("useS");
            }
            // The parameters are flattened with formatParams before signing; true is returned only
            // after applyToUrl finishes without throwing.
            RequestHelper.applyToUrl(urlHttpBuilder, TemplateApplication.getInstance().getHttpClient().signGet(k,s, RequestHelper.formatParams(allRequestParams),useS));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * In this form variant, RequestHelper.parseFormParams builds the signing input from the
     * osVersion argument, not from formBodyBuilder, and applyToForm then adds the signed result to
     * formBodyBuilder.
     */
    @Override
    public boolean signPostForm(String name, String appVersion, String osVersion, FormBody.Builder formBodyBuilder) {
        Map<String, String> infoParams = new HashMap<String, String>();
        infoParams.put("desc", "b_post");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.DEBUG_EVENT, true, infoParams);
        try{
            Map<String,Object> configs = RequestHelper.loadSignConfig(name);
            String k="";
            String s="";
            String useS = "";
            if (configs.containsKey("k")){
                k = (String)configs.get("k");
            }
            if (configs.containsKey("s")){
                s = (String)configs.get("s");
            }
            if (configs.containsKey("useS")) {
                useS = (String) configs.get("useS");
            }
            RequestHelper.applyToForm(formBodyBuilder, TemplateApplication.getInstance().getHttpClient().sign(k,s, RequestHelper.parseFormParams(osVersion),useS));
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns realEncodedPath as given and ignores name and path.
     */
    @Override
    public String resolvePath(String name, String realEncodedPath, String path) {
        return realEncodedPath;
    }

    /**
     * Follows the same flow as signGetRequest, including the "d_get" tag, but signs with the
     * client's signQuery call.
     */
    @Override
    public boolean signQueryGetRequest(String name, String appVersion, String osVersion, Map<String, String> allRequestParams, HttpUrl.Builder urlHttpBuilder) {
        Map<String, String> infoParams = new HashMap<String, String>();
        infoParams.put("desc", "d_get");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.DEBUG_EVENT, true, infoParams);
        try{
            Map<String,Object> configs = RequestHelper.loadSignConfig(name);
            String k="";
            String s="";
            String useS = "";
            if (configs.containsKey("k")){
                k = (String)configs.get("k");
            }
            if (configs.containsKey("s")){
                s = (String)configs.get("s");
            }
            if (configs.containsKey("useS")) {
                useS = (String) configs.get("useS");
            }
            RequestHelper.applyToUrl(urlHttpBuilder, TemplateApplication.getInstance().getHttpClient().signQuery(k,s, RequestHelper.formatParams(allRequestParams),useS));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Follows the same flow as signPostForm, with the "b_post" tag, but signs with signWithSecret.
     */
    @Override
    public boolean signPostFormWithSecret(String name, String appVersion, String osVersion, FormBody.Builder formBodyBuilder) {
        Map<String, String> infoParams = new HashMap<String, String>();
        infoParams.put("desc", "b_post");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.DEBUG_EVENT, true, infoParams);
        try{
            Map<String,Object> configs = RequestHelper.loadSignConfig(name);
            String k="";
            String s="";
            String useS = "";
            if (configs.containsKey("k")){
                k = (String)configs.get("k");
            }
            if (configs.containsKey("s")){
                s = (String)configs.get("s");
            }
            if (configs.containsKey("useS")) {
                useS = (String) configs.get("useS");
            }
            RequestHelper.applyToForm(formBodyBuilder, TemplateApplication.getInstance().getHttpClient().signWithSecret(k,s, RequestHelper.parseFormParams(osVersion),useS));
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The parameter order differs from resolvePath because realEncodedPath comes first here; it is
     * returned unchanged.
     */
    @Override
    public String resolveRequestKey(String realEncodedPath, String name, String path) {
        return realEncodedPath;
    }

    /**
     * Returns the third argument, path, and ignores realEncodedPath and name.
     */
    @Override
    public String resolveBody(String realEncodedPath, String name, String path) {
        return path;
    }

    /**
     * In this path variant of the GET signer, the client's generic sign call is used, and the
     * debug record gains a "path" entry.
     */
    @Override
    public boolean signPathGetRequest(String name, String appVersion, String osVersion, Map<String, String> allRequestParams, HttpUrl.Builder urlHttpBuilder) {
        Map<String, String> infoParams = new HashMap<String, String>();
        // The "path" entry holds the appVersion argument; a null value is stored as is, since
        // HashMap accepts null values.
        infoParams.put("path", appVersion);
        infoParams.put("desc", "d_get");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.DEBUG_EVENT, true, infoParams);
        try{
            Map<String,Object> configs = RequestHelper.loadSignConfig(name);
            String k="";
            String s="";
            String useS = "";
            if (configs.containsKey("k")){
                k = (String)configs.get("k");
            }
            if (configs.containsKey("s")){
                s = (String)configs.get("s");
            }
            if (configs.containsKey("useS")) {
                useS = (String) configs.get("useS");
            }
            RequestHelper.applyToUrl(urlHttpBuilder, TemplateApplication.getInstance().getHttpClient().sign(k,s, RequestHelper.formatParams(allRequestParams),useS));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * In this path variant of the form signer, appVersion is logged under "path" as in
     * signPathGetRequest, and signing uses sign rather than signWithSecret.
     */
    @Override
    public boolean signPathPostForm(String name, String appVersion, String osVersion, FormBody.Builder formBodyBuilder) {
        Map<String, String> infoParams = new HashMap<String, String>();
        infoParams.put("path", appVersion);
        infoParams.put("desc", "b_post");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.DEBUG_EVENT, true, infoParams);
        try{
            Map<String,Object> configs = RequestHelper.loadSignConfig(name);
            String k="";
            String s="";
            String useS = "";
            if (configs.containsKey("k")){
                k = (String)configs.get("k");
            }
            if (configs.containsKey("s")){
                s = (String)configs.get("s");
            }
            if (configs.containsKey("useS")) {
                useS = (String) configs.get("useS");
            }
            // The signing input again comes from parseFormParams applied to osVersion, as in
            // signPostForm.
            RequestHelper.applyToForm(formBodyBuilder, TemplateApplication.getInstance().getHttpClient().sign(k,s, RequestHelper.parseFormParams(osVersion),useS));
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes the same route as signQueryGetRequest: signQuery on the flattened parameters, with the
     * result applied through applyToUrl.
     */
    @Override
    public boolean signGetWithSecret(String name, String appVersion, String osVersion, Map<String, String> allRequestParams, HttpUrl.Builder urlHttpBuilder) {
        Map<String, String> infoParams = new HashMap<String, String>();
        infoParams.put("desc", "d_get");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.DEBUG_EVENT, true, infoParams);
        try{
            Map<String,Object> configs = RequestHelper.loadSignConfig(name);
            String k="";
            String s="";
            String useS = "";
            if (configs.containsKey("k")){
                k = (String)configs.get("k");
            }
            if (configs.containsKey("s")){
                s = (String)configs.get("s");
            }
            if (configs.containsKey("useS")) {
                useS = (String) configs.get("useS");
            }
            RequestHelper.applyToUrl(urlHttpBuilder, TemplateApplication.getInstance().getHttpClient().signQuery(k,s, RequestHelper.formatParams(allRequestParams),useS));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * In this multipart variant, the arguments map is what gets signed, not the parts already in
     * multipartBuilder, and applyToMultipart adds the result to multipartBuilder.
     */
    @Override
    public boolean signMultipartPost(String name, String path, Map<String, String> arguments, MultipartBody.Builder multipartBuilder) {
        Map<String, String> infoParams = new HashMap<String, String>();
        // Unlike the other two path variants, which log appVersion, this one logs the path
        // argument itself under "path" and tags the record "b_post_multi".
        infoParams.put("path", path);
        infoParams.put("desc", "b_post_multi");
        LogCollectorManager.sharedInstance().recordDebug(RequestHelper.DEBUG_EVENT, true, infoParams);
        try{
            Map<String,Object> configs = RequestHelper.loadSignConfig(name);
            String k="";
            String s="";
            String useS = "";
            if (configs.containsKey("k")){
                k = (String)configs.get("k");
            }
            if (configs.containsKey("s")){
                s = (String)configs.get("s");
            }
            if (configs.containsKey("useS")) {
                useS = (String) configs.get("useS");
            }
            // Uses the generic sign call, the same one as the path GET and path form variants.
            RequestHelper.applyToMultipart(multipartBuilder, TemplateApplication.getInstance().getHttpClient().sign(k,s, RequestHelper.formatParams(arguments),useS));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        // A false return tells the caller that signing did not complete; the exception is only
        // printed and never rethrown.
        return false;
    }
}
