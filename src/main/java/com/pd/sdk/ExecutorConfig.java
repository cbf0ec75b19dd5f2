package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.Config;

import java.util.concurrent.Executor;

/**
 * Usable only on API level 21 and above.
 */
@RequiresApi(21)
public interface ExecutorConfig extends androidx.camera.core.impl.ReadableConfig {
  /**
   * Lookups must use this same option, which pairs the id string with Executor.class as its value
   * type.
   */
  Config.Option<Executor> backgroundExecutorOption =
      Config.Option.create("camerax.core.thread.backgroundExecutor", Executor.class);

  @NonNull
  Executor getBackgroundExecutor();

  @Nullable
  Executor withBackgroundExecutor(@Nullable Executor valueIfMissing);

  /**
   * Builder that accepts an executor.
   *
   * @param <B> The top level builder type for the object being built.
   */
  interface ExecutorBuilder<B> {

    /**
     * @param executor The executor to set
     * @return The current Builder.
     */
    @NonNull
    B setExecutor(@NonNull Executor executor);
  }
}
