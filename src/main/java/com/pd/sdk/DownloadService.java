package com.pd.sdk;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Fetches a file by absolute URL. The body is read on the request thread, so progress is
 * reported there and the caller gets the whole body.
 */
public interface DownloadService {
    @GET
    Observable<ResponseBody> download(@Url String url);
}
