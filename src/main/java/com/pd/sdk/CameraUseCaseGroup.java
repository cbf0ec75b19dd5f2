/*
 * Bundles the use cases, camera effects and optional ViewPort into one holder with final fields,
 * built through Builder. The builder gathers use cases and effects in insertion order. build
 * rejects an empty use-case list, and any two effects whose target bit masks overlap, before
 * handing its lists to the new group.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.CameraEffect;
import androidx.camera.core.UseCase;
import androidx.camera.core.ViewPort;
import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RequiresApi(21)
public final class CameraUseCaseGroup {
    @Nullable
    public final ViewPort viewPort;
    @NonNull
    public final List<UseCase> useCases;
    @NonNull
    public final List<CameraEffect> effects;

    public CameraUseCaseGroup(@Nullable ViewPort viewPort, @NonNull List<UseCase> useCases, @NonNull List<CameraEffect> effects) {
        this.viewPort = viewPort;
        this.useCases = useCases;
        this.effects = effects;
    }

    @NonNull
    public List<CameraEffect> getEffects() {
        return this.effects;
    }

    @NonNull
    public List<UseCase> getUseCases() {
        return this.useCases;
    }

    @Nullable
    public ViewPort getViewPort() {
        return this.viewPort;
    }

    public static final class Builder {
        /**
         * Allowed target values, passed to CameraTargets.validate along with each effect's
         * targets.
         */
        public static final List<Integer> validTargets = Arrays.asList(1, 2, 4, 3, 7);
        public final List<CameraEffect> effects = new ArrayList<>();
        public final List<UseCase> useCases = new ArrayList<>();
        public ViewPort viewPort;

        @NonNull
        public Builder addEffect(@NonNull CameraEffect effect) {
            this.effects.add(effect);
            return this;
        }

        @NonNull
        public Builder addUseCase(@NonNull UseCase useCase) {
            this.useCases.add(useCase);
            return this;
        }

        @NonNull
        public CameraUseCaseGroup build() {
            // Effects may be empty and viewPort may stay null; only use cases are required.
            Preconditions.checkArgument(!this.useCases.isEmpty(), "UseCase must not be empty.");
            validateTargets();
            // The group receives the builder's own lists, not copies, so adding to the builder
            // afterwards also changes what the group returns.
            return new CameraUseCaseGroup(this.viewPort, this.useCases, this.effects);
        }

        // Each target may be claimed by at most one effect.
        public final void validateTargets() {
            int allTargets = 0;
            for (CameraEffect effect : this.effects) {
                int targets = effect.getTargets();
                CameraTargets.validate(validTargets, targets);
                // Targets are combined as bit masks. After an effect with 3 (bits 1 and 2), an
                // effect with 2 gives 3 & 2 = 2 and throws, while one with 4 gives 0 and passes.
                int intersected = allTargets & targets;
                if (intersected > 0) {
                    throw new IllegalArgumentException(String.format(Locale.US, "More than one effects has targets %s.", new Object[]{CameraTargets.describeTargets(intersected)}));
                }
                allTargets |= targets;
            }
        }

        @NonNull
        public Builder setViewPort(@NonNull ViewPort viewPort) {
            this.viewPort = viewPort;
            return this;
        }
    }
}
