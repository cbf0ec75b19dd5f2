package com.pd.sdk;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens assets as InputStreams through AssetManager and closes them when released.
 */
public class AssetStreamLoader extends ResourceLoaderBase<InputStream> {

    public AssetStreamLoader(final AssetManager assetManager,
            final String path) {
        super(assetManager, path);
    }

    @NonNull
    @Override
    public Class<InputStream> getResourceClass() {
        return InputStream.class;
    }

    @Override
    public void closeResource(final InputStream resource) throws IOException {
        resource.close();
    }

    @Override
    public InputStream openResource(final AssetManager assetManager, final String fileName) throws
            IOException {
        // fileName is a path inside the APK assets, not a filesystem path.
        return assetManager.open(fileName);
    }
}
