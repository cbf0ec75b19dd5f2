/*
 * Holds the mutable record of one download: its task number, total and downloaded lengths, an
 * integer state code, URL, connection timeout and save path. It also holds references to the cache
 * helper, listener and service that act on it. Fields are public and are also reachable through
 * plain getters and setters. getDownState and setDownState translate between the int code and
 * DownState.
 */
package com.pd.sdk;

import com.rxhui.common.download.downloadinfo.DownState;

/**
 *下载记录信息
 */

public class DownloadInfo {

    public long taskId;                //下载的编号
    public long countLength;           //文件总长度
    public long readLength;            //已经下载的长度
    /**
     * Code read by getDownState: 0 start, 1 downloading, 2 pause, 3 stop, 4 error, and any other
     * value finish.
     */
    public int state;                  //下载状态
    public String url;                 //下载地址

    public int connectionTime = 60;    //连接超时的时间（默认60）
    public DiskCacheHelper cacheHelper;
    public DownloadListener listener;  //观察者
    public DownloadService service;
    public String savePath;            //保存路径

    /**
     * Leaves taskId and both lengths at 0 and connectionTime at its default of 60.
     */
    public DownloadInfo(String url) {
        this.url = url;
    }

    public DownloadInfo() {
    }

    public DownloadInfo(String url, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Rebuilds a record from stored values; listener, cacheHelper, service and savePath stay null
     * until their setters are called.
     */
    public DownloadInfo(long taskId, long countLength, long readLength, int state, String url, int connectionTime) {
        this.taskId = taskId;
        this.countLength = countLength;
        this.readLength = readLength;
        this.state = state;
        this.url = url;
        this.connectionTime = connectionTime;
    }

    /**
     * Any code outside 0 to 4, such as 5 or -1, falls to default and reads as FINISH.
     */
    public DownState getDownState() {
        switch (getState()) {
            case 0:
                return DownState.START;
            case 4:
                return DownState.ERROR;
            case 2:
                return DownState.PAUSE;
            case 3:
                return DownState.STOP;
            case 1:
                return DownState.DOWN;
            default:
                return DownState.FINISH;
        }
    }

    public int getConnectionTime() {
        return connectionTime;
    }

    public long getCountLength() {
        return countLength;
    }

    public DiskCacheHelper getCacheHelper() {
        return cacheHelper;
    }

    public long getTaskId() {
        return taskId;
    }

    public long getReadLength() {
        return readLength;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public String getSavePath() {
        return savePath;
    }

    public DownloadService getService() {
        return service;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public void setConnectionTime(int time){
        this.connectionTime = time;
    }

    public void setCacheHelper(DiskCacheHelper diskLruCacheHelper) {
        this.cacheHelper = diskLruCacheHelper;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setSavePath(String path) {
        this.savePath = path;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public void setService(DownloadService service) {
        this.service = service;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Stores whatever code DownState.getState() returns, so getDownState reads back the same
     * constant only when those codes match its switch.
     */
    public void setDownState(DownState downState) {
        setState(downState.getState());
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
