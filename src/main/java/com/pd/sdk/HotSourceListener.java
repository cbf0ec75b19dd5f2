/*
 * Callback interface for HotSourceVO data: implementers receive loaded lists or single items,
 * change and update events, failures with codes, status codes and plain messages.
 */
package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;

import java.util.List;

public interface HotSourceListener {
    void onSourcesLoaded(List<HotSourceVO> sources);

    void onSourceLoaded(HotSourceVO source, String securityCode);

    void onSourceChanged(String type, String message, HotSourceVO data);

    void onSourceUpdated(String updateType, String description, HotSourceVO data);

    void onFailure(String errorCode, String errorMessage);

    void onStatusCode(String message, int code);

    void onMessage(String message);
}
