/*
 * Describes text styling for a TextView as entries in a Bundle. The Builder writes color, size,
 * size-unit and font entries under fixed keys into the bundle it inherits from
 * ViewStyleBase.Builder, and build wraps that bundle in a TextViewStyle. applyTo later reads back
 * only the keys that are present. TEXT_VIEW_STYLE_KEY is handed to the base builder and is also
 * returned by getStyleName.
 */
package com.pd.sdk;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.core.util.Preconditions;

/**
 * {@link TextView} style definition.
 */
@RequiresApi(30)
public final class TextViewStyle extends ViewStyleBase {
    /**
     * Builder for {@link TextViewStyle}
     */
    public static final class Builder extends ViewStyleBase.Builder<TextViewStyle, TextViewStyle.Builder> {
        /**
         * Creates a {@link TextViewStyle.Builder}.
         */
        public Builder() {
            // Uses the same key that getStyleName returns.
            super(TEXT_VIEW_STYLE_KEY);
        }

        /**
         * Sets the text color
         *
         * @param color 0xAARRGGBB
         */
        @NonNull
        public TextViewStyle.Builder setTextColor(@ColorInt int color) {
            // Stored as an ARGB int and applied with TextView.setTextColor.
            bundle.putInt(TEXT_COLOR_KEY, color);
            return this;
        }

        @NonNull
        @Override
        public TextViewStyle build() {
            return new TextViewStyle(bundle);
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY)
        @NonNull
        @Override
        public TextViewStyle.Builder getSelf() {
            return this;
        }

        @NonNull
        public TextViewStyle.Builder setTextSize(float sizeInSp) {
            // Sets only the size. The unit stays whatever setTextSizeWithUnit stored earlier, or
            // SP if that method was never called.
            bundle.putFloat(TEXT_SIZE_KEY, sizeInSp);
            return this;
        }

        @NonNull
        public TextViewStyle.Builder setTextSizeWithUnit(int unit, float size) {
            // unit is passed unchanged to TextView.setTextSize(int, float), so it must be one of
            // the TypedValue COMPLEX_UNIT_* constants.
            bundle.putInt(TEXT_SIZE_UNIT_KEY, unit);
            bundle.putFloat(TEXT_SIZE_KEY, size);
            return this;
        }

        @NonNull
        public TextViewStyle.Builder setFontFamily(@NonNull String fontFamily,
                                                   int fontStyle) {
            // Fails fast on null. The style int is stored alongside the family and later passed to
            // Typeface.create in applyTo.
            Preconditions.checkNotNull(fontFamily,
                    "fontFamily should not be null");
            bundle.putString(TEXT_FONT_FAMILY_KEY, fontFamily);
            bundle.putInt(TEXT_FONT_STYLE_KEY, fontStyle);
            return this;
        }
    }

    public static final String TEXT_VIEW_STYLE_KEY = "text_view_style";

    public static final String TEXT_COLOR_KEY = "text_color";
    public static final String TEXT_SIZE_KEY = "text_size";
    public static final String TEXT_SIZE_UNIT_KEY = "text_size_unit";
    public static final String TEXT_FONT_FAMILY_KEY = "text_font_family";
    public static final String TEXT_FONT_STYLE_KEY = "text_font_style";

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public TextViewStyle(@NonNull Bundle bundle) {
        super(bundle);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @NonNull
    @Override
    public String getStyleName() {
        return TEXT_VIEW_STYLE_KEY;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void applyTo(@NonNull TextView textView) {
        // isValid comes from the base class. When it fails nothing is applied, not even the base
        // view properties.
        if (!isValid()) {
            return;
        }
        // Base view properties are applied first, then the text-specific entries, each only when
        // its key is present.
        super.applyToView(textView);
        if (bundle.containsKey(TEXT_COLOR_KEY)) {
            textView.setTextColor(
                    bundle.getInt(TEXT_COLOR_KEY));
        }
        if (bundle.containsKey(TEXT_SIZE_KEY)) {
            // The unit defaults to SP, matching setTextSize.
            int unit = TypedValue.COMPLEX_UNIT_SP;
            if (bundle.containsKey(TEXT_SIZE_UNIT_KEY)) {
                unit = bundle.getInt(TEXT_SIZE_UNIT_KEY);
            }
            textView.setTextSize(unit,
                    bundle.getFloat(TEXT_SIZE_KEY));
        }
        if (bundle.containsKey(TEXT_FONT_FAMILY_KEY)) {
            String fontFamily =
                    bundle.getString(TEXT_FONT_FAMILY_KEY);
            // An empty family is skipped. If the style key is missing, Bundle.getInt returns 0,
            // which is the normal style.
            if (!TextUtils.isEmpty(fontFamily)) {
                Typeface typeface = Typeface.create(fontFamily,
                        bundle.getInt(TEXT_FONT_STYLE_KEY));
                textView.setTypeface(typeface);
            }
        }
    }

}
