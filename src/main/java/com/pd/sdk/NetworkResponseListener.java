package com.pd.sdk;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

/**
 * Receives the status code with headers, the body as fragments indexed within a total count, and
 * the end of the transfer.
 */
public interface NetworkResponseListener {
	/**
	 * 接收服务器返回的数据函数
	 * @param index 片段索引
	 * @param size	总片段数
	 * @param byteArray 片段数据
	 */
	void onDataReceived(int index, int size, ByteArray byteArray);

	/**
	 * 传输结束函数
	 * @param event 请求信息
	 */
	void onFinished(DefaultFinishEvent event);

	/**
	 * 接收服务器响应函数
	 * @param httpCode	http状态码
	 * @param responseHeaders 响应头
	 */
	void onResponseCode(int httpCode, Map<String, List<String>> responseHeaders);
}
