/*
 * Reads a cached entry on a worker thread, checks its MD5 against the expected hash and hands the
 * result to the callback through a Handler. A matching read delivers the bytes. A missing entry or
 * a hash mismatch delivers failure, and a mismatched entry is also deleted from the disk cache.
 */
package com.pd.sdk;

import android.os.Handler;
import android.os.Message;

import org.apache.commons.codec.digest.DigestUtils;

public class CacheReadRunnable implements Runnable {
	public static final String TAG = "CacheReadRunImpl";
	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs this
	 * runnable, and the callback runs on that thread.
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(callback == null){
				return;
			}
			byte[] readBytes = (byte[]) msg.obj;
			if (readBytes == null) {
				callback.onFailure("数据解析失败");
			} else {
				callback.onSuccess(readBytes);
			}
		}
		
	};
	
	public int priority;
	public String url;
	public String fileContentMD5;
	public DiskCacheHelper diskLruCacheHelper;
	public CacheReadCallback callback;
	
	public CacheReadRunnable(int priority, String url, DiskCacheHelper diskLruCacheHelper,
							 String fileContentMD5, CacheReadCallback cacheReadCallBack) {
		this.priority = priority;
		this.url = url;
		this.fileContentMD5 = fileContentMD5;
		this.diskLruCacheHelper = diskLruCacheHelper;
		this.callback = cacheReadCallBack;
	}
	
	@Override
	public void run() {
		Thread.currentThread().setPriority(priority);
		byte[] readBytes = diskLruCacheHelper.getBytes(url);
		Message message = Message.obtain();
		String readFileContentMD5;
		if (readBytes != null) {
			readFileContentMD5 = DigestUtils.md5Hex(readBytes);
			if (TextHelper.isNotBlank(readFileContentMD5)
					&& readFileContentMD5.equalsIgnoreCase(fileContentMD5)) {//MD5校验
				message.obj = readBytes;
			} else {//校验失败删除文件
				diskLruCacheHelper.remove(url);
			}
		}
		handler.sendMessage(message);
	}
	
}
