package com.pd.sdk;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * A division of {@link AsyncTaskBase} that takes tasks in the form of {@link Callable}.
 *
 * @param <T> Indicates the result type for this task.
 */
public class CallableTask<T> extends AsyncTaskBase<T> {

  public final Callable<T> callable;

  public CallableTask(Callable<T> callable) {
    super();
    checkCallable(callable);
    this.callable = callable;
  }

  public CallableTask(Callable<T> callable, ExecutorService executorService) {
    super(executorService);
    checkCallable(callable);
    this.callable = callable;
  }

  /**
   * Final because the constructors call it. An override would run before a subclass's own fields
   * were set.
   */
  public final void checkCallable(Callable<T> callable) {
    if (callable == null) {
      throw new IllegalArgumentException("Callable must not be null!");
    }
  }

  @Override
  public T compute() throws Exception {
    return callable.call();
  }
}
