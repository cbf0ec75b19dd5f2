/*
 * Single-method callback that delivers a loaded list of LocalMediaFolder objects.
 */
package com.pd.sdk;

import com.yongchun.library.model.LocalMediaFolder;

import java.util.List;

public interface FolderListCallback {
    void onFoldersLoaded(List<LocalMediaFolder> folders);
}
