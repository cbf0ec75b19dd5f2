package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.SessionConfig;

/**
 * Follows the state of a capture session (torch, repeating request) and keeps images for it.
 */
public interface SessionStateListener {

    void onTorchState(boolean enabled);

    void onSessionConfig(@NonNull SessionConfig.Builder builder);

    void onRepeatingState(boolean enabled);

    boolean isEnabled();

    boolean isActive();

    /** Offers an image; true when it was taken. */
    boolean isOptionSupported(@NonNull ImageProxy option);

    /** The image kept, or null. */
    @Nullable
    ImageProxy getConfig();
}
