/*
 * Watches one DownloadManager download. When the observed content changes, onChange queries the
 * manager for that downloadId and forwards the status to a DownloadStatusCallback. Paused and
 * failed states also get a readable name for their reason code from getErrorOrPauseReason. Running
 * states get total and downloaded byte counts. The static queryColumn and getLocalFilePath helpers
 * run the same id-filtered query to find where the file was stored. The Handler given to the
 * constructor sets the thread onChange runs on, and registration with a ContentResolver happens
 * outside this class.
 */
package com.pd.sdk;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

public class DownloadProgressObserver extends ContentObserver{
    public final DownloadManager manager;
    public final long downloadId;
    /**
     * May be null; onChange then returns without querying.
     */
    public final DownloadStatusCallback callback;

    /**
     * DownloadProgressObserver下载状态监听器
     *
     * @param handler ContentObserver构造所需的Handler参数
     * @param manager DownloadManager引用
     * @param downloadId download请求返回的downloadId
     * @param callback 监听回调
     */
    public DownloadProgressObserver(Handler handler, DownloadManager manager, long downloadId,
                                    DownloadStatusCallback callback) {
        super(handler);
        this.manager = manager;
        this.downloadId = downloadId;
        this.callback = callback;
    }

    /**
     * 查询下载信息
     */
    public static String queryColumn(DownloadManager manager, long downloadId,
                                      String columnName) {
        // Stays null when the cursor is null, when it has no row, or when the local URI column is
        // null.
        String value = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // try-with-resources closes the cursor on every path, including when getColumnIndexOrThrow
        // throws.
        try (Cursor cursor = manager.query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                if (Build.VERSION.SDK_INT > 23) {
                    String filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (filename != null) {
                        value = Uri.parse(filename).getPath();
                    }
                } else {
                    value = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
                }

            }
        }
        return value;
    }

    /**
     * 获取本地保存路径（SDK 23 以上读取DownloadManager.COLUMN_LOCAL_URI列）
     *
     * @param manager  DownloadManager引用
     * @param modifiedDownloadId 下载文件的ID
     */
    public static String getLocalFilePath(DownloadManager manager, long modifiedDownloadId) {
        // Passes COLUMN_LOCAL_FILENAME, which queryColumn reads only below API 24.
        return queryColumn(manager, modifiedDownloadId, DownloadManager.COLUMN_LOCAL_FILENAME);
    }

    /**
     * Returns the constant name of reason when status is STATUS_FAILED or STATUS_PAUSED. Any other
     * status, or a reason not listed, yields the empty string. A failed download can report an
     * HTTP code such as 404 as its reason, and that also gives the empty string.
     */
    public final String getErrorOrPauseReason(int status, int reason) {
        String message = "";
        switch (status) {
            case DownloadManager.STATUS_FAILED:
                switch (reason) {
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        message = "ERROR_CANNOT_RESUME";
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        message = "ERROR_DEVICE_NOT_FOUND";
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        message = "ERROR_FILE_ALREADY_EXISTS";
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        message = "ERROR_FILE_ERROR";
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        message = "ERROR_HTTP_DATA_ERROR";
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        message = "ERROR_INSUFFICIENT_SPACE";
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        message = "ERROR_TOO_MANY_REDIRECTS";
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        message = "ERROR_UNHANDLED_HTTP_CODE";
                        break;
                    case DownloadManager.ERROR_UNKNOWN:
                        message = "ERROR_UNKNOWN";
                        break;
                }
                break;
            case DownloadManager.STATUS_PAUSED:
                switch (reason) {
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        message = "PAUSED_QUEUED_FOR_WIFI";
                        break;
                    case DownloadManager.PAUSED_UNKNOWN:
                        message = "PAUSED_UNKNOWN";
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        message = "PAUSED_WAITING_FOR_NETWORK";
                        break;
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        message = "PAUSED_WAITING_TO_RETRY";
                        break;
                }
                break;
        }
        return message;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // No callback means nothing to report, so the query is skipped.
        if (callback == null) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = manager.query(query)) {
            // Only the first row is read, since the query is filtered to the single downloadId.
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                int reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
                // A status not listed below gets no callback call.
                switch (status) {
                    //下载完成
                    case DownloadManager.STATUS_SUCCESSFUL:
                        callback.onSuccessful();
                        break;
                    //下载暂停
                    case DownloadManager.STATUS_PAUSED:
                        callback.onPaused(reason, getErrorOrPauseReason(status, reason));
                        break;
                    //等待下载
                    case DownloadManager.STATUS_PENDING:
                        callback.onPending();
                        break;
                    //正在下载
                    case DownloadManager.STATUS_RUNNING:
                        // Both sizes are read with getInt; the total can be -1 while the server
                        // has not yet reported a length.
                        int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int currentBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        callback.onRunning(totalBytes, currentBytes);
                        break;
                    //下载失败
                    case DownloadManager.STATUS_FAILED:
                        callback.onFailed(reason, getErrorOrPauseReason(status, reason));
                        break;
                }
            }
        }
    }
}
