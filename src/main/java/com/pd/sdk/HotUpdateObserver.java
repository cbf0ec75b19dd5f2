package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;

import java.util.List;

/**
 * What a screen hears of the hot update, through HotUpdateProgressListener.
 */
public interface HotUpdateObserver {
    /** A source was downloaded (or unpacked) anew and is ready at the given path. */
    void onSourceUpdated(String category, String path, HotSourceVO hotSourceVO);

    /** A source was downloaded and now waits to be unpacked from the given file. */
    void onSourceReady(HotSourceVO sourceVO, String filePath);

    /** A source had already been fetched before; nothing new was downloaded for it. */
    void onSourceFailed(String category, String path, HotSourceVO hotSourceVO);

    /** The filtered source list that will be processed. */
    void onSourcesLoaded(List<HotSourceVO> sources);

    /** A category could not be fetched or processed. */
    void onFailure(String category, String message);
}
