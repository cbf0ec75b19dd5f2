package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;
import com.rxhui.httpclient.response.HttpStatus;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The tools server's hot-source list (base URL: SdkConfig.baseUrl, the tools URL).
 */
public interface ApiService {
    /** The one path of the hot-source list. */
    String HOT_SOURCES_PATH = "ops/hot-sources";

    @GET(HOT_SOURCES_PATH)
    Observable<HttpStatus<List<HotSourceVO>>> fetchSources(@Query("category") String category);

    @GET(HOT_SOURCES_PATH)
    Observable<HttpStatus<List<HotSourceVO>>> queryWithParams(@QueryMap Map<String, String> params);
}
