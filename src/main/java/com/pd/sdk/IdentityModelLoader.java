package com.pd.sdk;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * A trivial model loader which uses the model as its own data, through a fetcher that
 * returns the original model.
 *
 * @param <Model> The type of the model.
 */
public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {
  /**
   * One instance serves every model type. getInstance only casts it, because the loader keeps no
   * per-type state.
   */
  public static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader<>();

  /**
   * Get an instance casted to the appropriate class
   *
   * @return The singleton instance
   */
  @SuppressWarnings("unchecked")
  public static <T> IdentityModelLoader<T> getInstance() {
    return (IdentityModelLoader<T>) INSTANCE;
  }

  @Deprecated
  public IdentityModelLoader() {}

  @Override
  public boolean handles(@NonNull Model model) {
    // Accepts every model without any type check.
    return true;
  }

  @Override
  public LoadData<Model> buildLoadData(
          @NonNull Model model, int width, int height, @NonNull Options options) {
    // The data is the model itself, which the fetcher hands back unchanged.
    return new LoadData<>(new ObjectKey(model), new ModelFetcher<>(model));
  }

  public static class ModelFetcher<Model> implements DataFetcher<Model> {
    public final Model model;

    public ModelFetcher(Model model) {
      this.model = model;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Class<Model> getDataClass() {
      // Uses the runtime class of the model, which may be a subclass of Model.
      return (Class<Model>) model.getClass();
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Model> callback) {
      // Delivers synchronously on the calling thread, so cancel and cleanup have nothing to do.
      callback.onDataReady(model);
    }
  }

  /**
   * Factory for returning {@link IdentityModelLoader}.
   *
   * @param <Model> The type of the model.
   */
  public static class Factory<Model> implements ModelLoaderFactory<Model, Model> {
    public static final Factory<?> INSTANCE = new Factory<>();

    @SuppressWarnings("unused")
    @Deprecated
    public Factory() {}

    /**
     * Get an instance.
     *
     * @return The singleton instance.
     */
    @SuppressWarnings("unchecked")
    public static <T> Factory<T> getInstance() {
      return (Factory<T>) INSTANCE;
    }

    @NonNull
    @Override
    public ModelLoader<Model, Model> build(
            MultiModelLoaderFactory multiFactory) {
      // build ignores multiFactory and always returns the shared loader.
      return IdentityModelLoader.getInstance();
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
