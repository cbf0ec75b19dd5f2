package com.pd.sdk;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.SpecialEffectsController;

public interface EffectsProvider {


    /**
     * Create a {@link SpecialEffectsController} for the given {@link ViewGroup container}.
     *
     * @param container The {@link ViewGroup} that the returned
     *                  {@link SpecialEffectsController} will manage.
     */
    @NonNull
    SpecialEffectsController createEffectsController(@NonNull ViewGroup container);
}
