package com.pd.sdk;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.text.EmojiMetadata;

/**
 * A span that replaces its text with one emoji glyph, scaled so the glyph is as tall as the
 * paint's font. Subclasses draw it.
 */
public abstract class EmojiSpanBase extends ReplacementSpan {
    public final EmojiMetadata metadata;
    public final Paint.FontMetricsInt tmpFontMetrics = new Paint.FontMetricsInt();
    /** Width in pixels from the last {@link #getSize} call. */
    public int width;

    public EmojiSpanBase(@NonNull EmojiMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
            @Nullable Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(tmpFontMetrics);
        int fontHeight = Math.abs(tmpFontMetrics.descent - tmpFontMetrics.ascent);
        float ratio = metadata.getHeight() == 0 ? 1f : fontHeight * 1.0f / metadata.getHeight();
        width = (int) (metadata.getWidth() * ratio);
        if (fm != null) {
            fm.ascent = tmpFontMetrics.ascent;
            fm.descent = tmpFontMetrics.descent;
            fm.top = tmpFontMetrics.top;
            fm.bottom = tmpFontMetrics.bottom;
        }
        return width;
    }

    @NonNull
    public final EmojiMetadata getMetadata() {
        return metadata;
    }

    public final int getWidth() {
        return width;
    }
}
