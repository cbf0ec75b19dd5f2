package com.pd.sdk;

import com.rxhui.httpclient.response.HttpStatus;
import com.solneria.template.bean.AutoUpdateVO;

import retrofit2.http.GET;
import rx.Observable;

/**
 * The app update check. The server decides from the common query parameters (client, version...).
 */
public interface UpdateApi {

    String PATH = "ops/app-update";

    @GET(PATH)
    Observable<HttpStatus<AutoUpdateVO>> request();
}
