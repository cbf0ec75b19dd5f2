/*
 * Records a one-time cancellation, calls a single listener, and cancels an Android
 * CancellationSignal that is only created when requested. The object's own monitor guards all
 * fields. cancel runs the listener and the signal outside the lock while inProgress is true.
 * setListener waits for inProgress to clear, so the listener is never swapped while a cancel
 * callback is still running.
 */
package com.pd.sdk;

import android.os.CancellationSignal;

import androidx.annotation.Nullable;
import androidx.core.os.OperationCanceledException;

/**
 * 取消接口，用于强制某个操作抛出{@link OperationCanceledException}
 * <p>
 * 为了避免性能消耗，{@link CancellationSignal} 在主动调用{@link #getCancellationSignal()}时才会被激活。
 *
 */
public final class CancellationState {

    /**
     * Once set, this is never cleared; inProgress is true only while cancel is running its
     * callbacks.
     */
    public boolean canceled;
    public boolean inProgress;

    public OnCancelListener listener;
    /**
     * Stored as Object and cast to CancellationSignal whenever it is used.
     */
    public Object cancellationSignal;

    /**
     * {@link #cancel()}触发时调用
     */
    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * 判断是否调用了{@link #cancel()}
     * isCanceled==true ,操作需要抛出异常
     *
     * @return {@code true}：{@link #cancel()}被调用
     */
    public boolean isCanceled() {
        synchronized (this) {
            return canceled;
        }
    }

    /**
     * 将此取消操作设置为已取消。之前设置的{@link OnCancelListener} 被调用
     * 如果已经调用了，则不会生效
     */
    public void cancel() {
        OnCancelListener listenerToInvoke = null;
        Object cancellationSignalToCancel = null;

        synchronized (this) {
            if (canceled) {
                return;
            }
            // inProgress is set inside the same lock as canceled, so setListener cannot slip in
            // between the two.
            canceled = true;
            inProgress = true;
            listenerToInvoke = listener;
            cancellationSignalToCancel = this.cancellationSignal;
        }

        try {
            if (listenerToInvoke != null) {
                listenerToInvoke.onCancel();
            }
            if (cancellationSignalToCancel != null) {
                ((CancellationSignal) cancellationSignalToCancel).cancel();
            }
        } finally {
            // Clears the flag even if the listener throws, and wakes any thread blocked in
            // waitForCallbacks.
            synchronized (this) {
                inProgress = false;
                notifyAll();
            }
        }
    }

    /**
     * 创建并返回一个{@link CancellationSignal}，该信号将随着此CancellationState的取消而被取消。
     * 这样就能将一个不可取消的操作转化为可取消操作
     *
     * @return {@link CancellationSignal}
     */
    @Nullable
    public Object getCancellationSignal() {
        synchronized (this) {
            // Created lazily. A signal created after cancel is cancelled immediately, so late
            // callers still see the cancellation.
            if (cancellationSignal == null) {

                cancellationSignal = new CancellationSignal();
                if (canceled) {
                    ((CancellationSignal) cancellationSignal).cancel();
                }
            }
            return cancellationSignal;
        }
    }

    /**
     * 设置一个 {@link OnCancelListener} 如果{@link #cancel()}已经被调用，则会立即触发
     *
     * @param listener {@link OnCancelListener to 调用}
     */
    public void setListener(@Nullable OnCancelListener listener) {
        synchronized (this) {
            // Blocks until any running cancel callback finishes before the listener is replaced.
            waitForCallbacks();
            if (this.listener == listener) {
                return;
            }
            this.listener = listener;
            // Returns unless the state is already cancelled and a new, non-null listener was set.
            // Setting the same listener again never calls it.
            if (!canceled || listener == null) {
                return;
            }
        }
        // A listener set after cancellation is called at once, outside the lock.
        listener.onCancel();
    }

    //等待进行中的取消回调完成，调用时需持有本对象的锁
    public final void waitForCallbacks() {
        // wait releases the monitor while blocked. An interrupt is swallowed and the loop checks
        // the flag again.
        while (inProgress) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * 如果{@link #cancel()}被调用将抛出OperationCanceledException
     * <p>
     * 执行请求的操作时，应定期调用此方法以验证操作是否已取消。
     *
     * @throws OperationCanceledException if the operation has been canceled.
     */
    public void throwIfCanceled() {
        // Reads the flag under the lock through isCanceled.
        if (isCanceled()) {
            throw new OperationCanceledException();
        }
    }
}
