// Stand-in for the image selector library's LocalMediaLoader: reads the device's images from
// MediaStore, newest first, grouped into albums, and hands them to the callback.
package com.yongchun.library.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pd.sdk.FolderListCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalMediaLoader {
    private final Context context;

    public LocalMediaLoader(Context context) {
        this.context = context;
    }

    public void loadAllImage(FolderListCallback callback) {
        Map<String, LocalMediaFolder> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Unlike the library, which loads through a LoaderManager, this stub queries on the
        // calling thread, so the callback runs before loadAllImage returns.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                String name = cursor.getString(1);
                LocalMediaFolder folder = folders.get(name);
                if (folder == null) {
                    folder = new LocalMediaFolder(name);
                    folders.put(name, folder);
                }
                folder.getImages().add(path);
            }
        }
        callback.onFoldersLoaded(new ArrayList<>(folders.values()));
    }
}
