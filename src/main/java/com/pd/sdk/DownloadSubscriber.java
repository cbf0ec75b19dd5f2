/*
 * Rx subscriber that mirrors a download's lifecycle into its DownloadInfo state and forwards each
 * event to that info's listener. The listener is held by a soft reference, so it can be reclaimed
 * while the download runs. Progress is written to DownloadInfo on the emitting thread, and the
 * listener's progress callback is posted to the Android main thread. The other callbacks call the
 * listener directly. On completion or error, the info is removed from DownloadManager2 before its
 * final state is set.
 */
package com.pd.sdk;

import com.rxhui.common.download.downloadinfo.DownState;

import java.lang.ref.SoftReference;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/** * Class : 下载回调 */
public class DownloadSubscriber<T> extends Subscriber<T> implements ProgressListener2 {
    //软引用结果回调
    public SoftReference<DownloadListener> callbackRef;
    //下载信息数据
    public DownloadInfo downloadInfo;

    /** * 构造 */
    public DownloadSubscriber(DownloadInfo downloadInfo) {
        // The listener is captured once here; a later listener change on the info is only seen
        // through setDownloadInfo.
        this.callbackRef = new SoftReference<>(downloadInfo.getListener());
        this.downloadInfo = downloadInfo;
    }

    /** * 下载进度 */
    @Override
    public void onProgress(long readLength, long countLength, boolean done) {
        downloadInfo.setCountLength(countLength);
        downloadInfo.setReadLength(readLength);
        downloadInfo.setDownState(DownState.DOWN);
        if (callbackRef.get() != null) {
            // The read length travels as the emitted value, but the total is read from the info
            // when the main thread runs, so it may be newer.
            rx.Observable.just(readLength).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override public void call(Long aLong) {
                    // The reference is fetched again because it may have been cleared before
                    // main-thread delivery.
                    DownloadListener listener = callbackRef.get();
                    if (listener != null) {
                        listener.onProgress(aLong, downloadInfo.getCountLength());
                    }
                }
            });
        }
    }

    /**
     * Replaces the info and its listener reference together, so they stay paired.
     */
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.callbackRef = new SoftReference<>(downloadInfo.getListener());
        this.downloadInfo = downloadInfo;
    }

    /** * 完成下载 */
    @Override
    public void onCompleted() {
        if (callbackRef.get() != null) {
            callbackRef.get().onComplete();
        }
        // Removal happens whether or not a listener is still reachable.
        DownloadManager2.getInstance().remove(downloadInfo);
        downloadInfo.setDownState(DownState.FINISH);
    }

    /** * 下载失败 */
    @Override
    public void onError(Throwable e) {
        if (callbackRef.get() != null) {
            callbackRef.get().onError(e);
        }
        DownloadManager2.getInstance().remove(downloadInfo);
        downloadInfo.setDownState(DownState.ERROR);
    }

    /** * 下载成功 */
    @Override
    public void onNext(T t) {
        // The emitted item goes to the listener's onComplete(T) overload; the state is left
        // unchanged here.
        if (callbackRef.get() != null) {
            callbackRef.get().onComplete(t);
        }
    }

    /** * 开始下载 */
    @Override
    public void onStart() {
        if (callbackRef.get() != null) {
            callbackRef.get().onStart();
        }
        // START is set after the listener's onStart has run.
        downloadInfo.setDownState(DownState.START);
    }
}
