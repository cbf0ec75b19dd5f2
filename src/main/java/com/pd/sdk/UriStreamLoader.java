package com.pd.sdk;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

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
    this.context = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      @NonNull Uri uri, int width, int height, @NonNull TransformOptions options) {
    if (UriUtils.isSupportedSize(width, height)) {
      return new LoadData<InputStream>(
          new UriDataFetcher(uri),
      UriKeyFactory.create(context, uri));
    }
    return null;
  }

  @Override
  public boolean canHandle(@NonNull Uri model) {
    return UriUtils.isSupportedUri(model);
  }
}
