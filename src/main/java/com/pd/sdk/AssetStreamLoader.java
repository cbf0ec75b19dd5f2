/*
 * Opens an asset file as an InputStream for Glide: the AssetPathFetcher base calls loadResource
 * with the stored manager and path, passes the stream on, and later hands it back to close.
 */
package com.pd.sdk;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends AssetPathFetcher<InputStream> {

    public AssetStreamLoader(final AssetManager assetManager,
            final String path) {
        super(assetManager, path);
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void close(final InputStream resource) throws IOException {
        resource.close();
    }

    @Override
    public InputStream loadResource(final AssetManager assetManager, final String fileName) throws
            IOException {
        // The name is a path relative to the app's assets root.
        return assetManager.open(fileName);
    }
}
