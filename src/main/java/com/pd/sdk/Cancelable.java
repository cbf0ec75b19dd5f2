package com.pd.sdk;

/** 取消工作 */

public interface Cancelable {
	/**
	 * Cancels the work.
	 */
	void cancel();
}
