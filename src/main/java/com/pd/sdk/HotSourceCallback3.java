package com.pd.sdk;

import com.solneria.hotsources.bean.HotSourceVO;

/**
 * Result of unpacking a downloaded source.
 */
public interface HotSourceCallback3 {
    void onDownloadResult(boolean isSuccess, HotSourceVO updateVO);
}
