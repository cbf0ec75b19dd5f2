package com.pd.sdk;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * An output configuration of a capture session: its surfaces, surface sharing, physical camera
 * and shared id. The object holding the values is the subclass's.
 */
@RequiresApi(21)
public abstract class OutputConfigBase {
    @NonNull
    public final Object config;

    public OutputConfigBase(@NonNull Object config) {
        this.config = config;
    }

    public abstract void setSharedId(long sharedId);

    public abstract long getSharedId();

    public abstract void setPhysicalCameraId(@Nullable String physicalCameraId);

    @Nullable
    public abstract String getPhysicalCameraId();

    public abstract void enableSurfaceSharing2();

    public abstract boolean isSurfaceSharingEnabled2();

    @Nullable
    public abstract Object getOutputConfiguration();

    @NonNull
    public abstract List<Surface> getSurfaces2();

    public abstract void addSurface2(@NonNull Surface surface);

    public abstract void removeSurface(@NonNull Surface surface);

    /** Without surface sharing a configuration holds one surface. */
    public int getMaxSharedSurfaceCount() {
        return 1;
    }

    /** The first surface, or null when there is none. */
    @Nullable
    public Surface getSurface() {
        List<Surface> surfaces = getSurfaces2();
        return surfaces.isEmpty() ? null : surfaces.get(0);
    }
}
