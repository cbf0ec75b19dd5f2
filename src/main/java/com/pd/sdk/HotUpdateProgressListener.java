package com.pd.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solneria.hotsources.bean.HotSourceVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the hot update of one category (usually "all") into the splash's progress. Each source
 * that must be unpacked before the app starts (a category with an unzip callback, inside its time
 * window and allowed by the lists) counts as a step; the shown progress is the lowest step, sent
 * as Message(what 1002, arg1 progress). Downloads report at most 99, their unzip callback reports
 * 100. When nothing has to wait for a new React Native bundle (no such source, the list failed or
 * was empty, or the bundle failed) the listener asks for the jump (what 1001), so the splash
 * always moves on.
 */
public class HotUpdateProgressListener extends CategoryCallback {
    public static final int MSG_SET_JUMP_DELAY = 1001;
    public static final int MSG_DOWNLOAD_PROGRESS = 1002;

    public HotUpdateManager2 manager;
    public Handler handler;
    public HotUpdateObserver observer;
    public final Map<String, Integer> progress = new HashMap<>();

    public HotUpdateProgressListener(Context context, HotUpdateManager2 manager, Handler handler, String category, HotUpdateObserver observer) {
        super(category);
        this.manager = manager;
        this.handler = handler;
        this.observer = observer;
    }

    /** Records a step's progress and sends the lowest of all steps to the screen. */
    public void updateProgress(String cat, int value) {
        int shown;
        synchronized (progress) {
            progress.put(cat, value);
            shown = ReactJsonConverter.minValue(progress);
        }
        handler.sendMessage(handler.obtainMessage(MSG_DOWNLOAD_PROGRESS, shown, 0));
    }

    /** A source this splash waits for. */
    public boolean isTracked(HotSourceVO vo) {
        return vo != null && vo.getCategory() != null && manager.unzipCallbacks.containsKey(vo.getCategory())
                && manager.isWithinActiveWindow(vo) && manager.isInWhitelist(vo) && !manager.isInBlacklist(vo);
    }

    public boolean isTracked(String cat) {
        synchronized (progress) {
            return cat != null && !cat.equals(category) && progress.containsKey(cat);
        }
    }

    /** The fetch of this category starts: progress 1. */
    @Override
    public void onMessage(String cat) {
        if (category.equals(cat)) {
            synchronized (progress) {
                progress.clear();
            }
            updateProgress(cat, 1);
        }
    }

    @Override
    public void onSourcesLoaded(List<HotSourceVO> sources) {
        boolean waitForBundle = false;
        synchronized (progress) {
            progress.put(category, 100);
            for (HotSourceVO vo : sources) {
                if (isTracked(vo)) {
                    progress.put(vo.getCategory(), 1);
                    waitForBundle |= HotUpdateManager2.CATEGORY_REACT_NATIVE.equals(vo.getCategory());
                }
            }
        }
        observer.onSourcesLoaded(sources);
        updateProgress(category, 100);
        if (!waitForBundle) {
            handler.sendEmptyMessage(MSG_SET_JUMP_DELAY);
        }
    }

    /** Download progress; 100 is left to the unzip callback. */
    @Override
    public void onStatusCode(String cat, int code) {
        if (!isTracked(cat)) {
            return;
        }
        int value = Math.min(code, 99);
        synchronized (progress) {
            Integer old = progress.get(cat);
            if (old != null && old >= value) {
                return;
            }
        }
        updateProgress(cat, value);
    }

    /** Downloaded and waiting to be unpacked. */
    @Override
    public void onSourceLoaded(HotSourceVO vo, String path) {
        observer.onSourceReady(vo, path);
        if (vo != null && manager.unzipCallbacks.containsKey(vo.getCategory())) {
            manager.runZipTask(vo, path);
        }
    }

    /** Already in place from an earlier run: the unzip callback hears it as a success. */
    @Override
    public void onSourceChanged(String cat, final String path, HotSourceVO vo) {
        observer.onSourceFailed(cat, path, vo);
        final UnZipCallBack callBack = manager.unzipCallbacks.get(cat);
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onUnzipComplete(true, path);
                }
            });
        }
    }

    @Override
    public void onSourceUpdated(String cat, String path, HotSourceVO vo) {
        observer.onSourceUpdated(cat, path, vo);
    }

    /** A failed list, or a failed step, must not hold the splash. */
    @Override
    public void onFailure(String cat, String message) {
        observer.onFailure(cat, message);
        if (category.equals(cat)) {
            synchronized (progress) {
                progress.clear();
            }
            updateProgress(cat, 100);
            handler.sendEmptyMessage(MSG_SET_JUMP_DELAY);
        } else if (isTracked(cat)) {
            updateProgress(cat, 100);
            if (HotUpdateManager2.CATEGORY_REACT_NATIVE.equals(cat)) {
                handler.sendEmptyMessage(MSG_SET_JUMP_DELAY);
            }
        }
    }
}
