/*
 * Implements SessionStateListener with no-op callbacks. Every boolean query returns false and
 * getConfig returns null, so a subclass overrides only the methods it needs.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.SessionConfig;

public class SessionStateAdapter implements SessionStateListener {
    @Override
    public void onTorchState(boolean enabled) {

    }

    @Override
    public void onSessionConfig(@NonNull SessionConfig.Builder builder) {

    }

    @Override
    public void onRepeatingState(boolean enabled) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isOptionSupported(@NonNull androidx.camera.core.ImageProxy option) {
        return false;
    }

    @Nullable
    @Override
    public androidx.camera.core.ImageProxy getConfig() {
        return null;
    }
}
