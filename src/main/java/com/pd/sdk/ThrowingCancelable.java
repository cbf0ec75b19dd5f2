package com.pd.sdk;

/**
 * 可抛出异常的取消接口
 */
public interface ThrowingCancelable {
	/**
	 * Cancels the work.
	 */
	void cancel() throws Exception;
}
