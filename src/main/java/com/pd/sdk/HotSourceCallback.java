/*
 * Receives either a response holding a list of HotSourceVO items or, on failure, the Throwable.
 */
package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;
import com.rxhui.httpclient.response.HttpStatus;

import java.util.List;

public interface HotSourceCallback {

    void onResponse(HttpStatus<List<HotSourceVO>> response);

    void onError(Throwable e);
}
