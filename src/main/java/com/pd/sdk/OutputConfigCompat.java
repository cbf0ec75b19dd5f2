/*
 * Adapts an Android camera2 OutputConfiguration to OutputConfigBase for API 26 and up. It keeps
 * the configuration in a ConfigHolder, stored as the base class's config object, together with a
 * shared id and an optional physical camera id. Surface operations delegate to the wrapped
 * configuration. The maximum shared surface count and surface removal reach private fields of
 * OutputConfiguration through reflection. Every accessor casts config to ConfigHolder, so the
 * Object constructor must receive one.
 */
package com.pd.sdk;

import android.annotation.SuppressLint;
import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Preconditions;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

@RequiresApi(26)
public class OutputConfigCompat extends OutputConfigBase {
    /**
     * Names of private OutputConfiguration fields looked up by reflection.
     */
    public static final String MAX_SURFACES_COUNT_NAME = "MAX_SURFACES_COUNT";
    public static final String SURFACES_FIELD_NAME = "mSurfaces";

    /**
     * Reads the private static field, so getInt gets null as its target. It throws
     * NoSuchFieldException when the platform class lacks the field.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    public static int getMaxSurfacesCount() throws NoSuchFieldException, IllegalAccessException {
        Field f = OutputConfiguration.class.getDeclaredField(MAX_SURFACES_COUNT_NAME);
        f.setAccessible(true);
        return f.getInt(null);
    }

    /**
     * Bundles the configuration with the extra ids. equals compares all three fields, and hashCode
     * mixes the same three.
     */
    public static final class ConfigHolder {
        @NonNull
        public final OutputConfiguration configuration;
        /**
         * Starts at 1 until setSharedId changes it.
         */
        public long sharedId = 1L;
        @Nullable
        public String physicalCameraId;

        public ConfigHolder(@NonNull OutputConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ConfigHolder)) {
                return false;
            }

            ConfigHolder it = (ConfigHolder) o;

            return Objects.equals(configuration, it.configuration)
                    && sharedId == it.sharedId
                    && Objects.equals(physicalCameraId, it.physicalCameraId);
        }

        @Override
        public int hashCode() {
            // Subtraction binds tighter than XOR, so each step is hash*31 ^ next. For example, a
            // configuration hash of 0 gives 31, then 961 ^ 0 = 961 for a null camera id, then
            // 29791 ^ 1 = 29790 for sharedId 1.
            int hash = configuration.hashCode() ^ 31;
            hash = (hash << 5) - hash ^ (physicalCameraId == null ? 0 : physicalCameraId.hashCode());
            hash = (hash << 5) - hash ^ Long.hashCode(sharedId);
            return hash;
        }
    }

    /**
     * The object passed here is expected to be a ConfigHolder, because every accessor casts config
     * to one.
     */
    public OutputConfigCompat(@NonNull Object object) {
        super(object);
    }

    public OutputConfigCompat(@NonNull Surface surface) {
        this(new ConfigHolder(new OutputConfiguration(surface)));
    }

    public OutputConfigCompat(int surfaceGroupId, @NonNull Surface surface) {
        this(new ConfigHolder(new OutputConfiguration(surfaceGroupId, surface)));
    }

    @RequiresApi(26)
    public static OutputConfigCompat wrap(@NonNull OutputConfiguration configuration) {
        return new OutputConfigCompat(new ConfigHolder(configuration));
    }

    /**
     * Returns the configuration's own internal list, so removing from it changes the configuration
     * itself.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    public static List<Surface> getSurfacesList(OutputConfiguration configuration)
            throws NoSuchFieldException, IllegalAccessException {
        Field f = OutputConfiguration.class.getDeclaredField(SURFACES_FIELD_NAME);
        f.setAccessible(true);
        return (List<Surface>) f.get(configuration);
    }


    @Override
    public void setSharedId(long sharedId) {
        ((ConfigHolder) config).sharedId = sharedId;
    }

    @Override
    @Nullable
    public String getPhysicalCameraId() {
        return ((ConfigHolder) config).physicalCameraId;
    }

    @Override
    public void enableSurfaceSharing2() {
        ((OutputConfiguration) getOutputConfiguration()).enableSurfaceSharing();
    }


    @NonNull
    @Override
    public Object getOutputConfiguration() {
        // checkState throws IllegalStateException when config is not a ConfigHolder.
        Preconditions.checkState(config instanceof ConfigHolder);
        return ((ConfigHolder) config).configuration;
    }

    @Override
    public int getMaxSharedSurfaceCount() {
        // If reflection fails, the error is logged and the base class's value is used instead.
        int max = -1;
        try {
            max = getMaxSurfacesCount();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogHelper2.error("OutputConfigCompat", "Unable to retrieve max shared surface count.", e);
            return super.getMaxSharedSurfaceCount();
        }
        return max;
    }

    @Override
    public void setPhysicalCameraId(@Nullable String physicalCameraId) {
        ((ConfigHolder) config).physicalCameraId = physicalCameraId;
    }

    @NonNull
    @Override
    public List<Surface> getSurfaces2() {
        return ((OutputConfiguration) getOutputConfiguration()).getSurfaces();
    }

    @Override
    public long getSharedId() {
        return ((ConfigHolder) config).sharedId;
    }

    @Override
    public final boolean isSurfaceSharingEnabled2() {
        // Always throws, because this override is final and fixed for API 26 and up.
        throw new AssertionError("isSurfaceSharingEnabled() should not be called on API >= 26");
    }

    @Override
    public void addSurface2(@NonNull Surface surface) {
        ((OutputConfiguration) getOutputConfiguration()).addSurface(surface);
    }

    @Override
    public void removeSurface(@NonNull Surface surface) {
        // A reference comparison that refuses to remove the configuration's main surface.
        if (getSurface() == surface) {
            throw new IllegalArgumentException(
                    "Cannot remove surface associated with this output configuration");
        }

        try {
            // When the surface is absent, List.remove returns false and IllegalArgumentException
            // follows. A reflection failure is only logged and leaves the surface in place.
            if (!getSurfacesList((OutputConfiguration) getOutputConfiguration()).remove(surface)) {
                throw new IllegalArgumentException(
                        "Surface is not part of this output configuration");
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            LogHelper2.error("OutputConfigCompat",
                    "Unable to remove surface from this output configuration.", e);
        }
    }
}
