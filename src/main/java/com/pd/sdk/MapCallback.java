package com.pd.sdk;

import java.util.Map;

/**
 * 定义Map回调。
 */
public interface MapCallback {
    /**
     * 成功回调。
     *
     * @param tag 回调标签
     * @param params 参数
     */
    void onSuccess(Object tag, Map<String, String> params);

    /**
     * 失败回调。
     *
     * @param tag 回调标签
     * @param params 参数
     */
    void onFailure(Object tag, Map<String, String> params);
}
