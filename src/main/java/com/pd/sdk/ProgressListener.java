package com.pd.sdk;

/**
 * 进度监听器
 */
public interface ProgressListener {

	/**
	 * 进度回调
	 */
	void onProgress(int total, int current);
}
