/*
 * Lets Glide open media-store image URIs as input streams, but only for thumbnail-sized requests.
 * The factory gives each loader its context, and the loader keeps that context's application
 * context.
 */
package com.pd.sdk;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/** Loads {@link InputStream}s for {@link Uri}s. */
public class UriStreamLoader implements ModelLoader<Uri, InputStream> {
  public final Context context;

  /** Factory for {@link com.pd.sdk.UriStreamLoader}s. */
  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

    public final Context context;

    public Factory(Context context) {
      this.context = context;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new UriStreamLoader(context);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  public UriStreamLoader(Context context) {
    // The application context outlives any activity, so a cached loader does not hold one in
    // memory.
    this.context = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      @NonNull Uri uri, int width, int height, @NonNull Options options) {
    if (MediaStoreUtil.isThumbnailSize(width, height)) {
      return new LoadData<InputStream>(
          new ObjectKey(uri),
      ThumbFetcher.buildImageFetcher(context, uri));
    }
    // Null load data for larger sizes leaves the request to other loaders registered for Uri
    // models.
    return null;
  }

  @Override
  public boolean handles(@NonNull Uri model) {
    // Glide checks this before calling buildLoadData, so only media-store image URIs reach that
    // method.
    return MediaStoreUtil.isMediaStoreImageUri(model);
  }
}
