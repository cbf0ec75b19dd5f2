/*
 * Retrofit endpoint that requests ops/force-update and emits the HttpStatus-wrapped ForceUpdateVO
 * as an RxJava Observable.
 */
package com.pd.sdk;

import com.solneria.template.bean.ForceUpdateVO;
import com.rxhui.httpclient.response.HttpStatus;

import retrofit2.http.GET;

public interface ForceUpdateApi {

    @GET("ops/force-update")
    rx.Observable<HttpStatus<ForceUpdateVO>> getForceUpdate();
}
