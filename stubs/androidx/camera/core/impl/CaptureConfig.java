// Stands in for CameraX's CaptureConfig: the template, target surfaces and options of one capture request.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CaptureConfig {
    private final List<DeferrableSurface> surfaces;
    private final Config implementationOptions;
    private final int templateType;

    CaptureConfig(List<DeferrableSurface> surfaces, Config implementationOptions, int templateType) {
        this.surfaces = surfaces;
        this.implementationOptions = implementationOptions;
        this.templateType = templateType;
    }

    @NonNull
    public List<DeferrableSurface> getSurfaces() {
        return Collections.unmodifiableList(surfaces);
    }

    @NonNull
    public Config getImplementationOptions() {
        return implementationOptions;
    }

    public int getTemplateType() {
        return templateType;
    }

    public static final class Builder {
        private final Set<DeferrableSurface> surfaces = new LinkedHashSet<>();
        private final MutableOptionsBundle implementationOptions = MutableOptionsBundle.create();
        private int templateType = -1;

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public void addSurface(@NonNull DeferrableSurface surface) {
            surfaces.add(surface);
        }

        /** Options added later replace earlier ones with the same id. */
        public void addImplementationOptions(@NonNull Config config) {
            for (Config.Option<?> option : config.listOptions()) {
                copyOption(config, option);
            }
        }

        private <T> void copyOption(Config config, Config.Option<T> option) {
            // This stub drops the option's priority and never merges multi-value sets, both of
            // which CameraX does.
            implementationOptions.insertOption(option, config.retrieveOption(option));
        }

        @NonNull
        public CaptureConfig build() {
            return new CaptureConfig(new ArrayList<>(surfaces), OptionsBundle.from(implementationOptions),
                    templateType);
        }
    }
}
