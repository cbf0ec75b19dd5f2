package com.pd.sdk;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Provides shared executors.
 */
@RequiresApi(21)
public final class ExecutorFactory {

  /**
   * Creates an executor that run tasks in sequential order.
   */
  @NonNull
  public static Executor newSequentialExecutor(@NonNull Executor executor) {
    // Every call creates a new wrapper. Tasks given to it run one at a time, in submission order,
    // on the given executor.
    return new SequentialExecutor(executor);

  }

  /**
   * Returns the shared IO executor.
   */
  @NonNull
  public static Executor getIoExecutor() {
    return IoExecutorHolder.getInstance();
  }

  /**
   * Returns the shared background executor.
   */
  @NonNull
  public static Executor getBackgroundExecutor() {
    return BackgroundExecutorHolder.getInstance();
  }

  /**
   * Returns the shared main executor.
   */
  @NonNull
  public static Executor getMainExecutor() {
    return MainExecutorHolder.getInstance();
  }

  /**
   * Returns the shared CPU executor.
   */
  @NonNull
  public static Executor getCpuExecutor() {
    return CpuExecutorHolder.getInstance();
  }

  /**
   * Returns the shared scheduled IO executor.
   */
  @NonNull
  public static ScheduledExecutorService getScheduledIoExecutor() {
    return IoScheduledExecutorHolder.getInstance();
  }

  /**
   * Returns true if the executor is a {@link SequentialExecutor}, such as one created by
   * {@link #newSequentialExecutor(Executor)}.
   */
  public static boolean isSequentialExecutor(@NonNull Executor executor) {
    // Uses instanceof, so an executor that merely wraps a SequentialExecutor returns false.
    return executor instanceof SequentialExecutor;
  }

  /**
   * Returns the shared main {@link ScheduledExecutorService}.
   */
  @NonNull
  public static ScheduledExecutorService getMainScheduledExecutor() {
    return HandlerScheduledExecutor.getMainInstance();
  }

  /**
   * Returns a new {@link ScheduledExecutorService} that runs on the given handler.
   */
  @NonNull
  public static ScheduledExecutorService newHandlerScheduledExecutor(
      @NonNull Handler handler) {
    // Unlike getMainScheduledExecutor, this creates a new instance on every call, bound to the
    // given handler.
    return new HandlerScheduledExecutor(handler);
  }
}
