package com.pd.sdk;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * The URL comes from each call's path argument rather than from the annotations, so one instance
 * can post to any endpoint.
 */
public interface MultipartUploadApi {

    /**
     * Posts a multipart request with a single file part to the given URL.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadPart(@Url String path,
                                        @PartMap Map<String, RequestBody> partMap,
                                        @Part MultipartBody.Part file);

    /**
     * Posts a multipart request with a list of file parts to the given URL.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadMultipart(@Url String path,
                                             @PartMap Map<String, RequestBody> partMap,
                                             @Part List<MultipartBody.Part> fileList);


}
