/*
 * Fetches hot-update resource descriptors by category from a server and filters them by time
 * window, app version, whitelist and blacklist. It downloads their files into a 300 MB disk cache
 * and reports each stage to registered CategoryCallback listeners. One process-wide instance comes
 * from getInstance, which also stores the context later used for paths, preferences and requests.
 * fetchHotSources hands each kept descriptor to processSource, which either prefetches it
 * (download-only mode, or windows that start later) or goes through ensureSourceReady,
 * downloadSource and handleCachedSource to deliver a ready file path. Cache paths are built the
 * same way in getCachePath and isCachedFileExists, and extraction runs as background tasks on new
 * thread pools. Requests are collected in one CompositeSubscription, which release clears along
 * with the listeners.
 */
package com.pd.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solneria.hotsources.bean.HotSourceVO;
import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;
import com.rxhui.httpclient.response.HttpStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class HotUpdateManager2 implements HotSourceCallback3 {
    /**
     * Set once under the class lock in getInstance; volatile so the double-checked read outside
     * the lock sees a fully built object.
     */
    public static volatile HotUpdateManager2 instance;
    /**
     * Overwritten by every getInstance call, so it holds the most recent context passed in, even
     * after the instance exists.
     */
    public static Context appContext;
    /**
     * Created lazily by the first request; release clears it but keeps the object, so later
     * requests can still be added.
     */
    public CompositeSubscription subscriptions;
    public final static String TASK_DISPATCH_TAG = "HotUpdateTaskDispatch";
    /**
     * Mode values travel in Message.arg1 from sendProgressMessage to the handler.
     */
    public final static int MODE_DOWNLOAD_ONLY = 0;
    public final static int MODE_NORMAL = 1;
    /**
     * Registration order is the notification order; addListener keeps an equal listener from being
     * added twice.
     */
    public List<CategoryCallback> listeners = new ArrayList<>();
    public DiskCacheHelper diskCache;
    /**
     * At most one unzip callback per category; registering again for a category replaces the
     * earlier one.
     */
    public Map<String, UnZipCallBack> unzipCallbacks = new HashMap<>();
    public static final String riskQuestionsCategory = "riskquestions";
    public final static String CACHE_DIR_NAME = "hotupdate";
    public final static String CATEGORY_ALL = "all";
    public final static String CATEGORY_STARTUP = "startup";//启动页
    public final static String CATEGORY_TAB_ICON = "tabicon";//tab图标
    public final static String CATEGORY_GOTO_PAGE = "gotoPage";
    public final static String CATEGORY_REACT_NATIVE = "reactnative";//react
    public final static String CATEGORY_STR_FORMAT = "hotupdatestrformat";//字符串配置
    public final static String CATEGORY_APP_CONFIG = "appconfig";//全局app配置
    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that created this manager. Each message first calls onMessage on listeners of that category,
     * then fetches the category again.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String cat = (String) msg.obj;
            notifyCategoryCleared(cat);
            int mode = msg.arg1;
            boolean isDownLoad = false;
            // Only MODE_DOWNLOAD_ONLY sets the flag; any other arg1 value passes false as
            // fetchHotSources' second argument.
            if (mode == MODE_DOWNLOAD_ONLY) {
                isDownLoad = true;
            }
            fetchHotSources(cat, isDownLoad);
        }

    };

    public static Context getAppContext() {
        return appContext;
    }

    public HotUpdateManager2(Context context) {
        // The cap is 1024 * 1024 * 300 = 314,572,800. The helper's cache directory is where
        // downloads land and where getCachePath and isCachedFileExists look.
        diskCache = new DiskCacheHelper(context, CACHE_DIR_NAME, 1024 * 1024 * 300);
    }

    public void registerUnzipCallback(String category, UnZipCallBack callBack) {

        unzipCallbacks.put(category, callBack);

    }

    /**
     * 初始化热更组件
     */
    public static HotUpdateManager2 getInstance(Context context) {
        // Assigned before the null check, so later calls still update the stored context, while
        // the instance keeps the DiskCacheHelper built from the first context.
        appContext = context;
        if (instance == null) {
            synchronized (HotUpdateManager2.class) {
                if (instance == null) {
                    instance = new HotUpdateManager2(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Receives the result of the SourceUnzipTask that unzipSource starts with this manager as its
     * callback. On success listeners get the video path through onSourceUpdated; on failure they
     * get onFailure for the descriptor's category.
     */
    @Override
    public void onDownloadResult(boolean isSuccess, HotSourceVO updateVO) {
        if (isSuccess) {
            notifyUpdateReady(HotSourcePaths.getVideoPath(appContext, updateVO), updateVO);
        } else {
            notifyFailure(updateVO.getCategory(), "asynctask fail");
        }
    }

    public void addListener(CategoryCallback baseInterface) {
        // indexOf relies on equals, so a second equal listener is ignored.
        if (listeners.indexOf(baseInterface) < 0) {
            listeners.add(baseInterface);
        }
    }

    public void removeListener(CategoryCallback baseInterface) {
        if (listeners.indexOf(baseInterface) >= 0) {
            listeners.remove(baseInterface);
        }
    }


    /**
     * 根据类型查询资源
     */
    public void fetchHotSources(final String cat, final boolean isOnlyDown) {
        // Each call builds a client with a 2-second timeout; the subscription goes into
        // subscriptions so release can cancel it.
        ApiService apiService = RetrofitHelper.getInstance().createClient(appContext, 2, TimeUnit.SECONDS).createService(ApiService.class);
        Subscription subscription = apiService.fetchSources(cat).subscribe(new SourceSubscriber<HttpStatus<List<HotSourceVO>>>(appContext) {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpStatus<List<HotSourceVO>> response) {
                // A missing or empty list erases this category's stored value in the "hotupdate"
                // preferences and reports failure; nothing is processed.
                if (response == null || CollectionUtils.isEmpty(response.getData())) {
                    PreferenceHelper.putString(getAppContext(), "hotupdate", cat, "");
                    notifyFailure(cat, "no available data");
                    return;
                }
                List<HotSourceVO> list = response.getData();
                List<HotSourceVO> validList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    HotSourceVO updateVO = list.get(i);
                    // Keeps windows that are current or have not started yet; an expired window
                    // fails both checks and is dropped.
                    boolean isActive = isWithinActiveWindow(updateVO) || isActiveNow(updateVO);
                    // isDuplicateOlder returns true to keep, so a descriptor that loses to an
                    // already kept one of the same category is skipped. The list is scanned in
                    // server order and kept entries are never removed, so an earlier entry stays
                    // even when a later one wins against it.
                    if (!isActive || !matchesVersion(updateVO) || !isDuplicateOlder(updateVO,validList)) {//版本不符合，已经被更新
                        continue;
                    }
                    validList.add(updateVO);
                }
                // Only the "all" query in normal mode stores the kept list as JSON and sends it to
                // listeners registered for "all"; single-category fetches and download-only mode
                // skip both.
                if (CATEGORY_ALL.equals(cat) && !isOnlyDown) {
                    PreferenceHelper.putString(getAppContext(), "hotupdate", cat, JsonUtils.toJson(validList));
                    notifySourceList(cat, validList);
                }
                // Each kept descriptor then goes through the whitelist, blacklist and caching
                // steps in processSource.
                for (int i = 0; i < validList.size(); i++) {
                    HotSourceVO updateVO = validList.get(i);
                    processSource(updateVO, isOnlyDown);
                }

            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyFailure(cat, e.getMessage());
            }
        });
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * True only for a window that has not begun: both bounds set, end after start, and server time
     * before start and therefore before end. Example: start=100 and end=200 give true at now=50
     * and false at now=150.
     */
    public boolean isActiveNow(HotSourceVO updateVO) {
        if (updateVO == null) {
            return false;
        }
        long start = updateVO.getActiveTime();
        long end = updateVO.getExpireTime();
        return start != 0 && end != 0 && DateUtils2.getServerTime() < start && DateUtils2.getServerTime() < end && end > start;
    }


    /**
     * Picks the react native folder for that category and the zip folder otherwise, passes the
     * category's registered unzip callback (null when none is registered), and runs the extraction
     * on a new cached thread pool.
     */
    public void runZipTask(HotSourceVO updateVO, String zipPath) {
        String desPath;
        if (CATEGORY_REACT_NATIVE.equals(updateVO.getCategory())) {
            desPath = HotSourcePaths.getReactNativePath(appContext, updateVO);
        } else {
            desPath = HotSourcePaths.getZipPath(appContext, updateVO);
        }
        ZipExtractTask zipUnpackTask = new ZipExtractTask(updateVO.getMd5(), unzipCallbacks.get(updateVO.getCategory()), zipPath, desPath);
        zipUnpackTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Same steps as runZipTask.
     */
    public void runZipTaskAlt(HotSourceVO updateVO, String zipPath) {
        String desPath;
        if (CATEGORY_REACT_NATIVE.equals(updateVO.getCategory())) {
            desPath = HotSourcePaths.getReactNativePath(appContext, updateVO);
        } else {
            desPath = HotSourcePaths.getZipPath(appContext, updateVO);
        }
        ZipExtractTask zipUnpackTask = new ZipExtractTask(updateVO.getMd5(), unzipCallbacks.get(updateVO.getCategory()), zipPath, desPath);
        zipUnpackTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Unlike fetchHotSources, no filtering, caching or listener notification happens; the raw
     * response or error goes only to the given callback, and a null callback just drops it.
     */
    public void queryHotSources(final String cat, final String params, HotSourceCallback callback) {
        Map<String, String> args = new HashMap<>();
        args.put("category", cat);
        args.put("appkey", params);
        final HotSourceCallback callbackRef = callback;
        ApiService apiService = RetrofitHelper.getInstance().createClient(appContext, 2, TimeUnit.SECONDS).createService(ApiService.class);
        Subscription subscription = apiService.queryWithParams(args).subscribe(new SourceSubscriber<HttpStatus<List<HotSourceVO>>>(appContext) {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpStatus<List<HotSourceVO>> response) {
                if (callbackRef != null) {
                    callbackRef.onResponse(response);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callbackRef != null) {
                    callbackRef.onError(e);
                }

            }
        });
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * Downloads the descriptor's URL into diskCache. isOnlyDown true means save only, and
     * listeners are not handed a usable file afterwards. A blank URL starts nothing, so no
     * listener callback ever fires.
     */
    public void downloadSource(final HotSourceVO updateVO, final boolean isOnlyDown) {

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setConnectionTime(10);
        downloadInfo.setCacheHelper(diskCache);
        downloadInfo.setUrl(updateVO.getUrl());
        downloadInfo.setListener(new DownloadListener<DownloadInfo>() {

            @Override
            public void onPrepare() {
            }

            @Override
            public void onComplete(DownloadInfo loadInfo) {
                // Save-only path: for a current window listeners get a failure with "is only save
                // source" to show nothing will be displayed. The download is logged, and .mp4
                // files are unpacked right away into the video folder.
                if (isOnlyDown) {
                    if (isWithinActiveWindow(updateVO)) {

                        notifyFailure(updateVO.getCategory(), "is only save source");
                    }
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("desc", "downLoadNewResource");
                    paramsMap.put("isOnlyDown", "true");
                    paramsMap.put("url", loadInfo.getUrl() + "");
                    paramsMap.put("savePath", loadInfo.getSavePath());
                    LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), paramsMap);
                    String url = updateVO.getUrl();
                    if (TextHelper.isNotBlank(url) && url.endsWith(".mp4")) {
                        unpackSource(updateVO);
                    }
                    return;
                }

                // Normal path: progress is set to 100 for a current window, then
                // handleCachedSource runs with isNotify true, so a file with an extension other
                // than .zip or .mp4 reaches listeners through onSourceUpdated.
                if (isWithinActiveWindow(updateVO)) {
                    notifyProgress(updateVO.getCategory(), 100);
                }

                handleCachedSource(updateVO, true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors reach listeners only while the window is current; a prefetch for a later
                // window fails silently.
                if (isWithinActiveWindow(updateVO)) {
                    notifyProgress(updateVO.getCategory(), 100);
                    notifyFailure(updateVO.getCategory(), "download error");
                }
            }

            @Override
            public void onStart() {
                if (LogCollectorManager2.getInstance().isDebugEnabled()) {
                    String start = "开始下载资源";
                    StringBuffer sb = new StringBuffer();
                    sb.append(start);
                    sb.append(updateVO.getUrl());
                }
            }

            @Override
            public void onProgress(long current, long total) {
                int progress;
                String category = updateVO.getCategory();
                if (LogCollectorManager2.getInstance().isDebugEnabled() && total > 0) {
                    String s = "下载进度：";
                    StringBuffer sb = new StringBuffer();
                    sb.append(category);
                    sb.append(updateVO.getUrl());
                    sb.append(s);
                    sb.append((int) ((current * 100) / total));
                }
                // current * 100 is computed as a long before the cast. Example: 512 of 2048 gives
                // 25. An unknown total of 0 or less counts as 100.
                if (total > 0) {
                    progress = (int) ((current * 100) / total);
                } else {
                    progress = 100;
                }
                // Progress is sent only while the window is current, so prefetches stay silent.
                if (isWithinActiveWindow(updateVO)) {
                    notifyProgress(category, progress);
                }

            }
        });
        if (TextHelper.isNotBlank(downloadInfo.getUrl())) {
            DownloadManager2.getInstance().startDownload(downloadInfo);
        }
    }

    public File getCacheDir() {
        return diskCache.getCacheDir();
    }

    /**
     * Same path formula as isCachedFileExists (cache dir, file key of the URL, then ".0"), so the
     * two must stay in step. Returns "" for a null descriptor or a missing cache helper.
     */
    public String getCachePath(HotSourceVO updateVO) {
        if (updateVO == null || diskCache == null) {
            return "";
        }
        return diskCache.getCacheDir() + File.separator + UrlUtils.getFileKey(updateVO.getUrl()) + ".0";
    }

    /**
     * Posts to handler, so the category notice and the refetch happen later on the handler's
     * thread, not inside this call. Any mode other than MODE_DOWNLOAD_ONLY fetches in normal mode.
     */
    public void sendProgressMessage(String cat, int mode) {
        Message message = new Message();
        message.obj = cat;
        message.arg1 = mode;
        handler.sendMessage(message);
    }

    public void processSource(HotSourceVO updateVO, final boolean isOnlyDown) {
        //白名单机制，
        if (!isInWhitelist(updateVO) || isInBlacklist(updateVO)) {
            return;
        }
        if (isOnlyDown) {//下载模式
            // Download-only mode fetches only what is not cached yet and says nothing about a null
            // descriptor.
            if (updateVO != null && !isCachedFileExists(updateVO.getUrl())) {
                downloadSource(updateVO, true);
            }
        } else {//正常模式
            if (updateVO == null && !isOnlyDown) {
                notifyFailure("", "source  null");
                return;
            }
            // A current window is delivered now, from the cache or by a normal download. Otherwise
            // a window that starts later is prefetched silently in save-only mode unless already
            // cached, and an expired one does nothing.
            if (isWithinActiveWindow(updateVO)) {
                ensureSourceReady(updateVO, isOnlyDown);
            } else {
                boolean isActive = isActiveNow(updateVO);
                if (!isActive || isCachedFileExists(updateVO.getUrl())) {
                    return;
                }
                downloadSource(updateVO, true);
            }


        }

    }

    /**
     * Unpacks into the video folder and reports back through onDownloadResult, because this
     * manager is passed as the task's callback.
     */
    public void unzipSource(final HotSourceVO updateVO, String zipPath) {
        SourceUnzipTask transform = new SourceUnzipTask(updateVO.getMd5(), this, zipPath, HotSourcePaths.getVideoPath(appContext, updateVO), updateVO);
        transform.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Same unpack as unzipSource, but from the cached download and with a null callback, so no
     * result reaches listeners.
     */
    public final void unpackSource(final HotSourceVO updateVO) {
        SourceUnzipTask unpackTask = new SourceUnzipTask(updateVO.getMd5(), null, getCachePath(updateVO), HotSourcePaths.getVideoPath(appContext, updateVO), updateVO);
        unpackTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 清除所有解压回调
     */
    public void clearCallbacks() {
        this.unzipCallbacks.clear();
    }


    /**
     * A cache hit reports through handleCachedSource with isNotify false, so listeners get
     * onSourceChanged or onSourceLoaded rather than onSourceUpdated. A miss downloads and reports
     * once the download completes.
     */
    public final void ensureSourceReady(HotSourceVO updateVO, boolean isOnly) {
        if (isCachedFileExists(updateVO.getUrl())) {
            handleCachedSource(updateVO, false);
        } else {
            downloadSource(updateVO, isOnly);
        }
    }

    /**
     * clear cancels pending requests but leaves the composite usable for later calls.
     * unzipCallbacks are kept; clearCallbacks removes those.
     */
    public void release() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
        if (CollectionUtils.isNotEmpty(listeners)) {
            listeners.clear();
        }
    }

    public boolean isCachedFileExists(String url) {
        String key = url;
        // A blank URL or a missing cache directory counts as not cached.
        if (TextHelper.isBlank(key) || diskCache.getCacheDir() == null) {
            return false;
        }
        key = diskCache.getCacheDir() + File.separator + UrlUtils.getFileKey(key) + ".0";
        File cacheFile = new File(key);
        return cacheFile.exists();
    }

    public boolean isWithinActiveWindow(HotSourceVO updateVO) {

        if (updateVO == null) {
            return false;
        }
        long start = updateVO.getActiveTime();
        long end = updateVO.getExpireTime();

        // A bound of 0 means no window, so the descriptor is always current. Otherwise the range
        // is inclusive: start=100 and end=200 give true for now=100 and now=200, false for 99 or
        // 201.
        if (start == 0 || end == 0 || (DateUtils2.getServerTime() >= start &&
                DateUtils2.getServerTime() <= end)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 过滤已经存在过期的数据
     */
    public boolean isDuplicateOlder(HotSourceVO vo, List<HotSourceVO> exitList) {
        // Returns true to keep vo, false when an already kept descriptor of the same category wins
        // over it.
        if (vo == null) {
            return false;
        }
        if (exitList != null) {
            for (int i = 0; i < exitList.size(); i++) {
                HotSourceVO temp = exitList.get(i);
                if (vo.category.equals(temp.category)) {
                    // When neither has a window, vo survives this entry only if its updatedAt is
                    // strictly larger, so equal timestamps keep the earlier entry. A surviving vo
                    // then reaches the next check and moves on.
                    if (vo.activeTime == 0 && vo.expireTime == 0 && temp.activeTime == 0 && temp.expireTime == 0) {//都没有时间情况下，更新时间大的优先
                        if (vo.updatedAt > temp.updatedAt) {

                        } else {
                            return false;
                        }
                    }
                    // A descriptor without a window never conflicts with a timed one, so both can
                    // be kept.
                    if (vo.activeTime == 0 || vo.expireTime == 0||temp.activeTime == 0 || temp.expireTime == 0) {
                        continue;
                    }

                    // Windows overlap when the later start is not after the earlier end. Example:
                    // [100,200] and [150,300] give start=150 and end=200, so they overlap and vo
                    // needs a larger updatedAt; [100,200] and [250,300] give 250 > 200, so there
                    // is no conflict.
                    long start = Math.max(vo.activeTime, temp.activeTime);
                    long end = Math.min(vo.expireTime, temp.expireTime);
                    if (start > end) {//时间不交叉

                    } else {
                        if (vo.updatedAt > temp.updatedAt) {

                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public boolean isInBlacklist(HotSourceVO hotSourceVO) {
        List<String> list = SourceConfig.getInstance().getBlacklist();
        if (CollectionUtils.isNotEmpty(list) && hotSourceVO != null) {
            return list.contains(hotSourceVO.getCategory());
        }
        return false;
    }

    public boolean isInWhitelist(HotSourceVO hotSourceVO) {
        List<String> list = SourceConfig.getInstance().getWhitelist();
        if (CollectionUtils.isNotEmpty(list) && hotSourceVO != null) {
            return list.contains(hotSourceVO.getCategory());
        }
        //如果白名单没有配置，则默认通过
        return true;
    }

    /**
     * Version mode "1" needs an exact match with the app version. Any other non-blank mode needs
     * the app version within the min..max range, inclusive at both ends. A null descriptor or a
     * blank mode never matches, so fetchHotSources drops it.
     */
    public boolean matchesVersion(HotSourceVO updateVO) {


        if (updateVO != null && TextHelper.isNotBlank(updateVO.getVersionMode())) {

            if (updateVO.getVersionMode().equals("1")) {
                //单个版本模式
                if (TextHelper.equalsNullSafe(updateVO.getTargetVersion(), UserStore.getAppVersion(appContext))) {
                    return true;
                }
            } else {
                //范围版本模式
                String version = UserStore.getAppVersion(appContext);
                boolean result = VersionComparator.compare(version, updateVO.getMiniVersion()) >= 0 &&
                        VersionComparator.compare(version, updateVO.getMaxVersion()) <= 0;
                if (result) {
                    return true;
                }
            }
        }
        return false;
    }

    public void handleCachedSource(HotSourceVO updateVO, boolean isNotify) {
        if (updateVO == null) {
            notifyFailure("", "updateVo is null");
            return;
        }
        // The download must still be in the disk cache; otherwise listeners get a failure.
        if (!isCachedFileExists(updateVO.getUrl())) {//缓存丢失情况
            notifyFailure(updateVO.getCategory(), "RetrofitCache File is not exists");
            return;
        }
        File desFile = null;
        String url = updateVO.getUrl();
        // The extension picks the extraction target: .zip goes to the react native or zip folder
        // by category, .mp4 to the video folder. Any other extension has no target, and the cached
        // file itself is reported.
        if (url.endsWith(".zip")) {
            if (updateVO.getCategory().equals(CATEGORY_REACT_NATIVE)) {
                desFile = new File(HotSourcePaths.getReactNativePath(appContext, updateVO));
            } else {
                desFile = new File(HotSourcePaths.getZipPath(appContext, updateVO));
            }

        } else if (url.endsWith(".mp4")) {
            desFile = new File(HotSourcePaths.getVideoPath(appContext, updateVO));

        }
        // isNotify true (after a fresh download) reports through onSourceUpdated; false (cache
        // hit) through onSourceChanged.
        if (desFile == null) {
            if (isNotify) {
                notifyUpdateReady(getCachePath(updateVO), updateVO);
            } else {
                notifyFileReady(getCachePath(updateVO), updateVO);
            }
            return;
        }
        boolean exist = desFile.exists();
        // Already extracted: report the extracted path. Otherwise listeners get the cached file's
        // path through onSourceLoaded.
        if (exist) {
            notifyFileReady(desFile.getAbsolutePath(), updateVO);

        } else {
            notifyDownloadRequired(updateVO, getCachePath(updateVO));
        }


    }

    /**
     * Calls only listeners whose category equals cat, so getCategory must not return null. The
     * handler calls this before each refetch.
     */
    public final void notifyCategoryCleared(String cat) {
        for (int i = 0; i < listeners.size(); i++) {
            CategoryCallback base = listeners.get(i);
            if (base.getCategory().equals(cat)) {
                base.onMessage(cat);
            }
        }
    }

    /**
     * Goes to every listener regardless of category, as do notifyUpdateReady, notifyFileReady,
     * notifyFailure and notifyProgress; only notifyCategoryCleared and notifySourceList filter by
     * category.
     */
    public final void notifyDownloadRequired(HotSourceVO updateVO, String cachePath) {
        for (int i = 0; i < listeners.size(); i++) {
            CategoryCallback base = listeners.get(i);
            base.onSourceLoaded(updateVO, cachePath);
        }
    }

    public final void notifyUpdateReady(String filePath, HotSourceVO updateVO) {
        for (int i = 0; i < listeners.size(); i++) {
            CategoryCallback base = listeners.get(i);
            base.onSourceUpdated(updateVO.getCategory(), filePath, updateVO);
        }
    }

    public final void notifyFileReady(String filePath, HotSourceVO updateVO) {
        for (int i = 0; i < listeners.size(); i++) {
            CategoryCallback base = listeners.get(i);
            base.onSourceChanged(updateVO.getCategory(), filePath, updateVO);
        }
    }

    public final void notifyFailure(String cat, String msg) {
        for (int i = 0; i < listeners.size(); i++) {
            CategoryCallback base = listeners.get(i);
            base.onFailure(cat, msg);
        }
    }

    public final void notifyProgress(String cat, int num) {
        for (int i = 0; i < listeners.size(); i++) {
            CategoryCallback base = listeners.get(i);
            base.onStatusCode(cat, num);
        }
    }

    /**
     * Called only for the "all" query, so only listeners registered for "all" get the list.
     */
    public final void notifySourceList(String cat, List<HotSourceVO> list) {
        for (int i = 0; i < listeners.size(); i++) {
            CategoryCallback base = listeners.get(i);
            if (base.getCategory().equals(cat)) {
                base.onSourcesLoaded(list);
            }
        }
    }

}
