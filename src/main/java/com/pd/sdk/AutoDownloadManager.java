/*
 * Enqueues APK downloads through Android's system DownloadManager and removes them by id.
 * getInstance builds one shared instance from the application context. Its constructor fetches the
 * DownloadManager service that the other methods call, so the instance must be obtained before
 * anything else. startDownload configures a request (Wi-Fi or mobile network, visible
 * notification, APK MIME type, optional target file), enqueues it, keeps its id in downloadId and
 * logs it. Any failure is logged and rethrown as IOException; the returned id is what
 * removeDownload takes.
 */
package com.pd.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.rxhui.android_log_sdk.LogCollectorManager;

import java.io.File;
import java.io.IOException;

public class AutoDownloadManager {

    public static final String TAG = "AutoDownLoadManager";
    public Context context;
    public DownloadManager downloadManager;   //创建系统下载管理实例
    /**
     * Id of the most recent successful enqueue; each startDownload that succeeds overwrites it.
     */
    public long downloadId;

    public static final Uri MY_DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");//所有下载请求网址

    public static volatile AutoDownloadManager instance;

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is used,
     * converted to the application context, and later arguments are ignored.
     */
    public static AutoDownloadManager getInstance(Context mContext) {
        if (instance == null) {
            synchronized (AutoDownloadManager.class) {
                if (instance == null) {
                    instance = new AutoDownloadManager(mContext.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public AutoDownloadManager(Context mContext) {
        this.context = mContext;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);  // 初始化DownloadManager
    }

    /**
     * 移除指定的下载任务
     */
    public int removeDownload(long id) {
        int i = 0;
        try {
            // DownloadManager.remove returns how many downloads it removed; if it throws, this
            // method returns 0.
            i = downloadManager.remove(id);
        } catch (Exception e) {
        }
        return i;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * 开启下载任务
     *
     * @throws IOException 创建下载任务失败时抛出
     */
	public long startDownload(Context context, String mUrl, String mFileDirUrl,String title,String description, boolean visible) throws IOException {
		this.context = context.getApplicationContext();
		try {
			Uri uri = Uri.parse(mUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// 允许在wifi和移动网络下下载
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			//通知栏可见性
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			request.setMimeType("application/vnd.android.package-archive");

			request.setDescription(description);
			request.setTitle(title);

			// TextUtils.isEmpty treats null and an empty string alike, and the system default
			// location is then used. The value becomes a full file path through Uri.fromFile.
			if (!TextUtils.isEmpty(mFileDirUrl)) {
				request.setDestinationUri(Uri.fromFile(new File(mFileDirUrl)));
			}
			request.setVisibleInDownloadsUi(visible);
			downloadId = downloadManager.enqueue(request);
			LogCollectorManager.sharedInstance().recordWarn("start download"+downloadId);
			return downloadId;
		}catch (Exception e){
			LogCollectorManager.sharedInstance().recordWarn("start download failure :"+e.getMessage());
			if (!TextHelper.isBlank(e.getMessage())) {
				e.getMessage();
			}
			throw new IOException("开启下载任务失败");
		}
	}



}
