package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Helper methods for the background executor option of a {@link ConfigOptions} object.
 */
public final class ExecutorOptions {

  /**
   * Returns the background executor from the given options.
   *
   * @param options The options object.
   * @return The background executor.
   */
  @NonNull
  public static Executor getBackgroundExecutor(ConfigOptions options) {
    // Both helpers use ConfigOptions.BACKGROUND_EXECUTOR, so they address the same option entry.
    return options.get(ConfigOptions.BACKGROUND_EXECUTOR);
  }

  /**
   * Passes the background executor key and the given executor to the options object and returns
   * its result.
   *
   * @param options The options object.
   * @param backgroundExecutor The background executor
   */
  @Nullable
  public static Executor withBackgroundExecutor(
      ConfigOptions options, @Nullable Executor backgroundExecutor) {
    // The result comes straight from options.put, with no further checks here.
    return options.put(ConfigOptions.BACKGROUND_EXECUTOR, backgroundExecutor);
  }
}
