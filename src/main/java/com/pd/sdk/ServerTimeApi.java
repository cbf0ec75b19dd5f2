/*
 * Retrofit endpoint: a GET to ops/server-time, delivered as an Observable of the parsed
 * ServerTimeVO.
 */
package com.pd.sdk;

import com.solneria.hotsources.bean.ServerTimeVO;

import retrofit2.http.GET;
import rx.Observable;

/**
 * The app server's clock.
 */
public interface ServerTimeApi {
    @GET("ops/server-time")
    Observable<ServerTimeVO> getServerTime();
}
