package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/** The detectors that apply to this device, looked up by class. */
public class FeatureRegistry {
    public final List<DetectorModule> modules;

    public FeatureRegistry(@NonNull List<DetectorModule> modules) {
        this.modules = new ArrayList<>(modules);
    }

    /** Returns the first registered detector that is an instance of the class, or null. */
    @Nullable
    public <T extends DetectorModule> T get(@NonNull Class<T> clazz) {
        for (DetectorModule module : modules) {
            if (clazz.isInstance(module)) {
                return clazz.cast(module);
            }
        }
        return null;
    }

    /** Returns every registered detector that is an instance of the class, in registration order. */
    @NonNull
    public <T extends DetectorModule> List<T> getAll(@NonNull Class<T> clazz) {
        List<T> result = new ArrayList<>();
        for (DetectorModule module : modules) {
            if (clazz.isInstance(module)) {
                result.add(clazz.cast(module));
            }
        }
        return result;
    }

    public boolean contains(@NonNull Class<? extends DetectorModule> clazz) {
        return get(clazz) != null;
    }
}
