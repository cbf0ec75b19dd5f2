/*
 * Lets one owner cancel work now or after a delay, and notifies each registered callback once
 * cancellation happens. The callback list, pending scheduledFuture, cancelRequested and closed are
 * read and written under lock. cancel copies the list inside the lock and runs the callbacks
 * outside it. Once set, cancelRequested is never cleared. After close, most methods throw
 * IllegalStateException.
 */
package com.pd.sdk;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 用于取消工作，支持延时取消以及取消时执行回调
 *
 * e.g. {@code work -> cancelScheduler.addCallback(cancellableJob::cancel)}.
 *
 */
public class CancelScheduler implements Closeable {

	// 当前正在等待cancel的 handle
	public final List<CancelCallback> callbacks;

	//当前计划内cancel的任务
	public ScheduledFuture<?> scheduledFuture;

	// 状态判断
	public boolean cancelRequested;
	public boolean closed;

	public final Object lock = new Object();
	public final ScheduledExecutorService scheduler;

	public CancelScheduler() {
		callbacks = new ArrayList<>();
		scheduler = ScheduledExecutorHolder.getScheduledExecutor();
	}

	/**
	 * Callers hold lock. The running task is interrupted if it has already started.
	 */
	public final void cancelScheduledTask() {
		if (scheduledFuture != null) {
			((Future<?>) scheduledFuture).cancel(true);
			scheduledFuture = null;
		}
	}

	/**
	 * 标记当前操作为取消并且执行{@link CancelCallback}当中的方法.
	 */
	public void cancel() {

		List<CancelCallback> callbacksToRun;

		synchronized (lock) {
			checkNotClosed();

			// Repeat calls return early, so callbacks run at most once through this path.
			if (cancelRequested) {
				return;
			}

			// Cancel any scheduled future.
			cancelScheduledTask();

			cancelRequested = true;

			// Takes a snapshot so callbacks run without holding lock. This lets them call
			// removeCallback without deadlocking or changing the list being iterated.
			callbacksToRun = new ArrayList<>(callbacks);
		}

		// 通知所有callback 取消
		invokeCallbacks(callbacksToRun);
	}

	/**
	 * 延时多少毫秒后取消当前操作
	 */
	public void cancelAfter(long millis) {
		cancelAfter(millis, TimeUnit.MILLISECONDS);
	}


	/**
	 * 取消当前操作任务， 在指定时间之后取消
	 * <p>
	 */
	public final void cancelAfter(long time, TimeUnit timeUnit) {

		// -1 clears any pending schedule without adding a new one, 0 cancels immediately, and
		// values below -1 throw. A positive delay replaces an earlier one: after cancelAfter(500)
		// then cancelAfter(200), only the 200 ms task remains.
		if (time < -1) {
			throw new IllegalArgumentException("Delay must be >= -1");
		} else if (time == 0) {
			cancel();
			return;
		}

		synchronized (lock) {
			if (cancelRequested) {
				return;
			}

			cancelScheduledTask();

			// time = -1 ，意味着不会安排新的取消
			if (time != -1) {
				scheduledFuture =
						scheduler.schedule(
								new Runnable() {
									@Override
									public void run() {
										// Clears the reference first, so the cancelScheduledTask
										// inside cancel does not interrupt the thread running this
										// task.
										synchronized (lock) {
											scheduledFuture = null;
										}
										cancel();
									}
								},
								time,
								timeUnit);

			}

		}
	}

	/**
	 * 创建一个 {@link CancelToken}，用于检测取消状态.
	 */
	public CancelToken createCancellationToken() {
		synchronized (lock) {
			checkNotClosed();
			return new CancelToken(this);
		}
	}

	/**
	 * 获得当前cancelCheduler的状态
	 */
	public boolean isCancellationRequested() {
		synchronized (lock) {
			checkNotClosed();
			return cancelRequested;
		}
	}

	/**
	 * 如果当前任务已经取消了，那么整个任务将抛出异常
	 */
	public void throwIfCancellationRequested() throws CancellationException {
		synchronized (lock) {
			checkNotClosed();

			if (cancelRequested) {
				throw new CancellationException();
			}
		}
	}

	public final void invokeCallbacks(List<CancelCallback> callbackList) {
		for (CancelCallback c : callbackList) {
			c.cancel();
		}
	}

	/**
	 * 将回调添加到 CancelScheduler
	 */
	public CancelCallback addCallback(Runnable callback) {
		synchronized (lock) {
			checkNotClosed();

			CancelCallback cancelCallback = new CancelCallback(this, callback);

			// A callback added after cancellation is cancelled at once, inside the lock, instead
			// of being stored.
			if (cancelRequested) {
				cancelCallback.cancel();
			} else {
				callbacks.add(cancelCallback);
			}

			return cancelCallback;
		}
	}

	public final void checkNotClosed() {
		if (closed) {
			throw new IllegalStateException("Object already closed");
		}
	}

	/**
	 * 根据给定的{@code Handle}移除对应的handle
	 */
	public void removeCallback(CancelCallback handle) {
		synchronized (lock) {
			checkNotClosed();

			callbacks.remove(handle);
		}
	}

	/**
	 * Object关闭之后，任何地方不能再使用该Object
	 */
	@Override
	public void close() {
		// Closing closes the stored callbacks without running them as cancellations, and a second
		// close does nothing.
		synchronized (lock) {
			if (closed) {
				return;
			}

			cancelScheduledTask();
			for (CancelCallback c : callbacks) {
				c.close();
			}

			callbacks.clear();

			// 标记为已关闭
			closed = true;
		}
	}

	@Override
	public String toString() {
		// Calls isCancellationRequested, so this throws IllegalStateException once the object is
		// closed.
		return String.format(
				Locale.US,
				"%s@%s[cancellationRequested=%s]",
				getClass().getName(),
				Integer.toHexString(hashCode()),
				Boolean.toString(isCancellationRequested()));
	}
}
