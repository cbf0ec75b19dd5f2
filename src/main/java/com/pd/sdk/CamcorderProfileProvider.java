package com.pd.sdk;

import androidx.annotation.Nullable;
import androidx.camera.core.impl.EncoderProfilesProxy;

/**
 * The recording profiles of a camera, by quality.
 */
public interface CamcorderProfileProvider {

    boolean hasProfile(int quality);

    @Nullable
    EncoderProfilesProxy getProfile(int quality);
}
