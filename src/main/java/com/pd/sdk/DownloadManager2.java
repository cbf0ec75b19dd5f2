/*
 * Downloads files by URL with Retrofit and RxJava, then stores each body in a DiskLruCache entry.
 * startDownload registers one DownloadSubscriber per URL and gets a service from getApiService. It
 * runs the request on the io scheduler with retries and writes the body through
 * writeResponseToFile. The downloadInfos set and subscriberMap, keyed by URL, are shared state.
 * init must run before any other method, because both collections are null until it creates them.
 * Stop and pause notify the task's listener, unsubscribe its subscriber and forget it.
 */
package com.pd.sdk;

import android.content.Context;

import com.rxhui.common.download.downloadinfo.DownState;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.jakewharton.disklrucache.DiskLruCache;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadManager2 {

  /**
   * Tasks that have a built service; getApiService adds to it, and remove, stopAll and pauseAll
   * take from it.
   */
  public Set<DownloadInfo> downloadInfos;
  /**
   * Active subscriber per download URL, so a URL has at most one running request.
   */
  public HashMap<String, DownloadSubscriber> subscriberMap;

  /**
   * Subscribes and unsubscribes on the io scheduler, resubscribes on errors as RetryWithDelay
   * decides, and delivers results on the Android main thread.
   */
  public final rx.Observable.Transformer<ResponseBody, ResponseBody> transformer = new rx.Observable.Transformer<ResponseBody, ResponseBody>() {
    @Override
    public rx.Observable<ResponseBody> call(rx.Observable<ResponseBody> observable) {
      return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
        .retryWhen(new RetryWithDelay()).observeOn(AndroidSchedulers.mainThread());
    }
  };

  /**
   * Get the only instance of the class
   */
  public static DownloadManager2 getInstance() {
    // The JVM creates INSTANCE only when SingletonHolder is first used, so creation is lazy and
    // happens once.
    return SingletonHolder.INSTANCE;
  }

  public static class SingletonHolder {
    public static final DownloadManager2 INSTANCE = new DownloadManager2();
  }

  /**
   * Initialization method, creates the task set and the subscriber map
   * @param context context
   */
  public DownloadManager2 init(Context context) {
    // Calling init again replaces both collections and forgets every known task and subscriber.
    downloadInfos = new HashSet<>();
    subscriberMap = new HashMap<>();
    return this;
  }

  /**
   * Start download
   */
  public void startDownload(final DownloadInfo info) {
    /*Check whether the download exists*/
    DownloadSubscriber subscriber = subscriberMap.get(info.getUrl());
    // A second start for a URL already in progress only swaps the info on its subscriber; no new
    // request is made.
    if (subscriber != null) {
      /*Already subscribed: hand the subscriber the new info*/
      subscriber.setDownloadInfo(info);
      return;
    }
    subscriber = new DownloadSubscriber<>(info);
    subscriberMap.put(info.getUrl(), subscriber);
    // Removing the info first means getApiService never finds it, so it always builds a new client
    // whose interceptor reports to this new subscriber.
    downloadInfos.remove(info);
    getApiService(info, subscriber)
      .download(info.getUrl())
      .compose(transformer)
      .map(new Func1<ResponseBody, DownloadInfo>() {
        @Override
        public DownloadInfo call(ResponseBody responseBody) {
          // map comes after compose, so this write runs on the thread picked by observeOn, the
          // main thread.
          return saveResponse(DownloadManager2.this, responseBody, info);
        }
      })
      .subscribe(subscriber);
  }

  public Set<DownloadInfo> getDownloadInfos() {
    return this.downloadInfos;
  }

  /**
   * Stop all tasks
   */
  public void stopAll() {
    // stop only removes from subscriberMap, never from downloadInfos, so this iteration does not
    // change the set it walks.
    Iterator<DownloadInfo> iterator = downloadInfos.iterator();
    while (iterator.hasNext()) {
      DownloadInfo downloadInfo = iterator.next();
      stop(downloadInfo);
    }
    // Clears entries whose info was not in downloadInfos and so were never unsubscribed here.
    subscriberMap.clear();
    downloadInfos.clear();
  }

  /**
   * Pause all tasks
   */
  public void pauseAll() {
    Iterator<DownloadInfo> iterator = downloadInfos.iterator();
    while (iterator.hasNext()) {
      DownloadInfo downloadInfo = iterator.next();
      pause(downloadInfo);
    }
    subscriberMap.clear();
    downloadInfos.clear();
  }

  /**
   * Stop downloading
   */
  public void stop(DownloadInfo downloadInfo) {
    if (null == downloadInfo) {
      return;
    }
    // The listener hears onStop before the state changes, while pause sets PAUSE before calling
    // onPause.
    downloadInfo.getListener().onStop();
    // Modify download status
    downloadInfo.setDownState(DownState.STOP);
    // Tasks with no active subscriber still get the listener call and the new state.
    if (subscriberMap.containsKey(downloadInfo.getUrl())) {
      subscriberMap.get(downloadInfo.getUrl())
        .unsubscribe();
      subscriberMap.remove(downloadInfo.getUrl());
    }

  }


  /**
   * Pause download
   */
  public void pause(DownloadInfo downloadInfo) {
    if (null == downloadInfo) {
      return;
    }
    downloadInfo.setDownState(DownState.PAUSE);
    downloadInfo.getListener().onPause();
    if (subscriberMap.containsKey(downloadInfo.getUrl())) {
      subscriberMap.get(downloadInfo.getUrl())
        .unsubscribe();
      subscriberMap.remove(downloadInfo.getUrl());
    }

  }

  /**
   * Remove the task from the manager
   */
  public void remove(DownloadInfo info) {
    // Only forgets the task; an active subscriber is not unsubscribed.
    subscriberMap.remove(info.getUrl());
    downloadInfos.remove(info);
  }

  /**
   * Returns the service of a known task, or builds and registers one for a new task
   * @param downloadInfo
   */
  public final DownloadService getApiService(DownloadInfo downloadInfo,
    DownloadSubscriber downloadSubscriber) {
    DownloadService service;
    // A registered task reuses the service stored on its info; its interceptor stays bound to the
    // subscriber it was built with.
    if (downloadInfos.contains(downloadInfo)) {
      service = downloadInfo.getService();
    } else {
      // Progress from the response body is routed to this subscriber through the interceptor.
      ProgressInterceptor interceptor = new ProgressInterceptor(downloadSubscriber);
      // getConnectionTime is read as seconds.
      OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(downloadInfo.getConnectionTime(), TimeUnit.SECONDS)
        .addInterceptor(interceptor)
        .build();
      Retrofit retrofit = new Retrofit.Builder()
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .baseUrl(UrlUtils.getBaseUrl(downloadInfo.getUrl()))
        .build();

      service = retrofit.create(DownloadService.class);
      downloadInfo.setService(service);
      // Marks the task START and registers it only when a new service is built.
      downloadInfo.setDownState(DownState.START);
      downloadInfos.add(downloadInfo);
    }
    return service;
  }


  /**
   * @param responseBody response to write
   */

  public static DownloadInfo saveResponse(DownloadManager2 manager, ResponseBody responseBody,
    DownloadInfo downloadInfo) {
    // Static bridge so the anonymous Func1 can call the instance writer.
    return manager.writeResponseToFile(responseBody, downloadInfo);
  }

  /**
   * Save the response to the file
   */
  public final DownloadInfo writeResponseToFile(ResponseBody responseBody, DownloadInfo downloadInfo) {
    try {
      // DiskLruCache keeps value 0 of a key in a file named key plus ".0", so this path points at
      // the cached file for this URL's key.
      downloadInfo.setSavePath(
        downloadInfo.getCacheHelper().getCacheDir()
          + File.separator + UrlUtils.getFileKey(downloadInfo.getUrl())
          + ".0");
      // DiskLruCache.edit returns null while another edit of the same entry is open; then nothing
      // is written but the cache is still flushed.
      DiskLruCache.Editor edit = downloadInfo.getCacheHelper().edit(downloadInfo.getUrl());
      if (edit != null) {
        boolean downloadSuccess= UrlUtils.writeResponseBody(responseBody, edit.newOutputStream(0));
        if(downloadSuccess){
          edit.commit();
        }else{
          edit.abort();
          // abort discards the partial write, so no incomplete file is left as a valid entry.
          throw new IOException("response not saved: " + downloadInfo.getUrl());
        }
      }
      downloadInfo.getCacheHelper().flush();
    } catch (Exception e) {
      // Errors are printed and rethrown, so the subscriber receives them through onError.
      e.printStackTrace();
      // Func1.call cannot throw checked exceptions, so the error is wrapped to leave the map step.
      throw new RuntimeException(e);
    }
    return downloadInfo;
  }

}
