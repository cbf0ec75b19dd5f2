/*
 * Keeps a set of capture-request options under a lock and pushes them to the camera through one
 * pending future. Set, add and clear change the options on the caller's thread, then post a task
 * to the executor. That task runs applyUpdatedOptions, which fails any earlier future, stores the
 * new completer and, if the control is active, asks the camera for an update whose completion
 * completes the future. While the control is inactive the update waits and is sent when
 * setActive(true) arrives, and going inactive fails the pending future. applyOptions merges the
 * stored options into another builder.
 */
package com.pd.sdk;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.camera.camera2.interop.ExperimentalCamera2Interop;
import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.Config;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Preconditions;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

@RequiresApi(api = 21)
@ExperimentalCamera2Interop
public final class Camera2Control {
    public final Camera2CameraImpl cameraControl;
    public final Executor executor;
    /**
     * Within this class, isActive, completer and pendingUpdate are changed only from tasks that
     * run on the executor, while options is guarded by lock instead.
     */
    public boolean isActive = false;
    /**
     * Completer of the one outstanding update future, or null when none is pending.
     */
    public CallbackToFutureAdapter.Completer<Void> completer;
    /**
     * Stays true from the moment an update is requested until refreshCaptureRequest sends it, so
     * an update made while inactive is still sent on reactivation.
     */
    public boolean pendingUpdate = false;
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public MutableConfig.Builder options;

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public Camera2Control(@NonNull Camera2CameraImpl cameraControlInternal, @NonNull Executor executor) {
        this.options = new MutableConfig.Builder();
        this.cameraControl = cameraControlInternal;
        this.executor = executor;
    }

    @NonNull
    public static Camera2Control from(@NonNull CameraControl control) {
        // Unwraps the public control to its implementation. Any implementation other than
        // Camera2CameraImpl fails the argument check with IllegalArgumentException.
        CameraControlInternal internal = ((CameraControlInternal) control).getImplementation();
        Preconditions.checkArgument(internal instanceof Camera2CameraImpl, "CameraControl doesn't contain Camera2 implementation.");
        return ((Camera2CameraImpl) internal).getCamera2Control();
    }

    @NonNull
    public ListenableFuture<Void> addCaptureRequestOptions(@NonNull CaptureOptions captureOptions) {
        // The options are merged at once, so a following getCaptureRequestOptions sees them even
        // before the executor task runs.
        this.addOptionsToConfig(captureOptions);
        // The returned future does not pass a cancel on to the inner future, so cancelling it
        // leaves the completer and the pending update as they are.
        return Futures.nonCancellationPropagating(CallbackToFutureAdapter.getFuture((completer) -> this.submitAddOptions(completer)));
    }

    public final void addOptionsToConfig(@NonNull CaptureOptions captureOptions) {
        synchronized (lock) {
            options.addOptions(captureOptions);
        }
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public void applyOptions(@NonNull MutableConfig.Builder builder) {
        synchronized (lock) {
            // ALWAYS_OVERRIDE makes these options win over any value the target builder already
            // holds for the same key.
            builder.addOptionsWithPriority(options.getOptions(), Config.OptionPriority.ALWAYS_OVERRIDE);
        }
    }

    @NonNull
    public ListenableFuture<Void> clearCaptureRequestOptions() {
        // Replacing the builder drops every stored option before the clear is posted to the
        // executor.
        this.resetOptions();
        return Futures.nonCancellationPropagating(CallbackToFutureAdapter.getFuture((completer) ->
                this.submitClearOptions(completer)));
    }

    public final void completePendingFuture() {
        if (completer != null) {
            // Success is reported with null, the only value a Void future can carry.
            completer.set(null);
            completer = null;
        }
    }

    public final void resetOptions() {
        synchronized (lock) {
            this.options = new MutableConfig.Builder();
        }
    }

    public final void failPendingFuture(@Nullable Exception e) {
        if (completer != null) {
            if (e == null) {
                // A null cause is replaced, so the future always fails with some exception.
                e = new Exception("Camera2CameraControl failed with unknown error.");
            }
            completer.setException(e);
            completer = null;
        }
    }

    private void applyAddOptions(CallbackToFutureAdapter.Completer completer) {
        applyUpdatedOptions(completer);
    }

    private void applySetOptions(CallbackToFutureAdapter.Completer completer) {
        applyUpdatedOptions(completer);
    }

    private void applyClearOptions(CallbackToFutureAdapter.Completer completer) {
        applyUpdatedOptions(completer);
    }

    @NonNull
    public ListenableFuture<Void> setCaptureRequestOptions(@NonNull CaptureOptions captureOptions) {
        // The reset comes before the add so the new options replace the old set instead of merging
        // with it.
        this.resetOptions();
        this.addOptionsToConfig(captureOptions);
        return Futures.nonCancellationPropagating(CallbackToFutureAdapter.getFuture((completer -> this.submitSetOptions(completer))));
    }

    @NonNull
    public CaptureOptions getCaptureRequestOptions() {
        synchronized (lock) {
            // Built under the lock, so the result never reflects a reset or add that is only half
            // done.
            return CaptureOptions.Builder.from(options.build()).build();
        }
    }

    @NonNull
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public MutableConfig getConfig() {
        synchronized (lock) {
            return options.build();
        }
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public void setActive(boolean active) {
        // Posted to the executor so the flag and the pending future change on the same thread as
        // the update requests.
        this.executor.execute(() -> this.setActiveOnExecutor(active));
    }

    public final void setActiveOnExecutor(boolean active) {
        // A repeated call with the same value does nothing, so reactivation sends a pending update
        // once and deactivation fails the future once.
        if (isActive != active) {
            isActive = active;
            if (isActive) {
                if (pendingUpdate) {
                    this.refreshCaptureRequest();
                }
            } else {
                this.failPendingFuture(new CameraControl.OperationCanceledException("The camera control has became inactive."));
            }

        }
    }

    /** Replaces any pending future with the given one and applies the options once the control is active. */
    public final void applyUpdatedOptions(@NonNull CallbackToFutureAdapter.Completer<Void> completer) {
        pendingUpdate = true;
        // An earlier unfinished future is failed as cancelled, not left hanging, before the new
        // completer takes its place.
        this.failPendingFuture(new CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options."));
        this.completer = completer;
        // When the control is inactive, pendingUpdate stays true and setActiveOnExecutor sends the
        // update later.
        if (isActive) {
            this.refreshCaptureRequest();
        }

    }

    private Object submitAddOptions(CallbackToFutureAdapter.Completer completer) throws Exception {
        this.executor.execute(() -> this.applyAddOptions(completer));
        // The returned string is the tag CallbackToFutureAdapter uses to describe the future.
        return "addCaptureRequestOptions";
    }

    private Object submitClearOptions(CallbackToFutureAdapter.Completer completer) throws Exception {
        this.executor.execute(() -> this.applyClearOptions(completer));
        return "clearCaptureRequestOptions";
    }

    private Object submitSetOptions(CallbackToFutureAdapter.Completer completer) throws Exception {
        this.executor.execute(() -> this.applySetOptions(completer));
        return "setCaptureRequestOptions";
    }

    public final void refreshCaptureRequest() {
        // The pending future completes once the camera control has processed the update.
        cameraControl.requestUpdate().addListener(this::completePendingFuture, this.executor);
        // Cleared right after the request, so a later reactivation does not send the same update
        // again.
        pendingUpdate = false;
    }
}
