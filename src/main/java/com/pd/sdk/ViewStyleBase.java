package com.pd.sdk;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A style held in a {@link Bundle}. The builder marks the bundle with the style's key, and only a
 * bundle carrying that mark is valid.
 */
public abstract class ViewStyleBase {
    @NonNull
    public final Bundle bundle;

    public ViewStyleBase(@NonNull Bundle bundle) {
        this.bundle = bundle;
    }

    @NonNull
    public abstract String getStyleName();

    public boolean isValid() {
        return bundle.getBoolean(getStyleName(), false);
    }

    /**
     * Applies the view properties the base style holds. The base defines no view keys of its own,
     * so a valid style leaves the view as it is here.
     */
    public void applyToView(@NonNull View view) {
    }

    public abstract static class Builder<T extends ViewStyleBase, B extends Builder<T, B>> {
        @NonNull
        public final Bundle bundle = new Bundle();

        public Builder(@NonNull String styleKey) {
            bundle.putBoolean(styleKey, true);
        }

        @NonNull
        public abstract T build();

        @NonNull
        public abstract B getSelf();
    }
}
