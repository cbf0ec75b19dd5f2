package com.pd.sdk;

import android.Manifest;
import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.camera.video.ExperimentalPersistentRecording;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoRecordEvent;
import androidx.core.content.PermissionChecker;
import androidx.core.util.Consumer;
import androidx.core.util.Preconditions;

import java.util.concurrent.Executor;

/**
 * A {@link PendingRecording} is a recording that is ready to start after configuration.
 *
 * @see Recorder
 */
@RequiresApi(21)
public final class PendingRecording {

    public final Context context;
    public final Recorder recorder;
    public final RecordingRequest request;

    /**
     * listener and executor stay null until startRecording sets them.
     */
    public Consumer<VideoRecordEvent> listener;
    public Executor executor;
    /**
     * Both flags default to false, so audio and persistence are opt-in.
     */
    public boolean audioEnabled = false;
    public boolean persistentRecording = false;

    public PendingRecording(@NonNull Context context, @NonNull Recorder recorder,
                     @NonNull RecordingRequest request) {
        // Only the application context is kept, not the context passed in.
        this.context = AppContextHolder.getApplicationContext(context);
        this.recorder = recorder;
        this.request = request;
    }

    /**
     * Starts the recording through the associated {@link Recorder}.
     *
     * @param executor The executor on which the listener will be called.
     * @param listener The listener where {@link VideoRecordEvent}s will be sent.
     * @return An active recording.
     */
    @NonNull
    @CheckResult
    public androidx.camera.video.Recording startRecording(@NonNull Executor executor,
                                                     @NonNull Consumer<VideoRecordEvent> listener) {
        // Both arguments are validated before either is stored, so a failed call leaves the
        // earlier values untouched.
        Preconditions.checkNotNull(executor, "Listener Executor can't be null.");
        Preconditions.checkNotNull(listener, "Event listener can't be null");
        this.executor = executor;
        this.listener = listener;
        // executor and listener must already be assigned here, because the recorder receives this
        // whole object.
        return recorder.start(this);
    }

    /**
     * Specifies this recording should use a persistent recording.
     */
    @NonNull
    @ExperimentalPersistentRecording
    public PendingRecording enablePersistentRecording() {
        // Only sets the flag. Nothing is checked against the recorder here.
        persistentRecording = true;
        return this;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @Nullable
    public Consumer<VideoRecordEvent> getListener() {
        return listener;
    }

    @Nullable
    public Executor getExecutor() {
        return executor;
    }

    @NonNull
    public Recorder getRecorder() {
        return recorder;
    }

    @NonNull
    public RecordingRequest getRequest() {
        return request;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isPersistentRecording() {
        return persistentRecording;
    }

    /**
     * Enable audio for this recording.
     *
     * @throws SecurityException if {@link android.Manifest.permission#RECORD_AUDIO} is missing.
     * @return This pending recording.
     */
    @NonNull
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    public PendingRecording withAudioEnabled() {
        // -1 is PERMISSION_DENIED
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == -1) {
            // The permission check runs before the recorder check, so a missing permission is
            // reported as SecurityException even when the recorder lacks audio support.
            throw new SecurityException("Attempted to enable audio for recording but application "
                    + "does not have RECORD_AUDIO permission granted.");
        }
        Preconditions.checkState(recorder.isAudioSupported(),
                "The Recorder this recording is associated to doesn't support audio.");

        // Set only after both checks pass. A failed call leaves audio disabled.
        audioEnabled = true;
        return this;
    }
}
