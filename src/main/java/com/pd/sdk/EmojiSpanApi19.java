/*
 * Draws an emoji span on API 19 and up. The glyph itself is rendered by the span's EmojiMetadata,
 * optionally over a filled indicator rectangle whose paint is one static TextPaint shared by every
 * instance and created lazily.
 */
package com.pd.sdk;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiMetadata;

/**
 * EmojiSpan implementation for SDK 19
 */
@RequiresApi(19)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class EmojiSpanApi19 extends EmojiSpanBase {

    /**
     * Shared across all spans and null until getTextPaint first runs.
     */
    @Nullable
    public static Paint sTextPaint;

    public EmojiSpanApi19(@NonNull final EmojiMetadata metadata) {
        super(metadata);
    }

    @NonNull
    public static Paint getTextPaint() {
        // The paint is built on the first call only, so the indicator color is read from
        // EmojiCompat once and later color changes do not reach this paint.
        if (sTextPaint == null) {
            sTextPaint = new TextPaint();
            sTextPaint.setColor(EmojiCompat.get().getEmojiSpanIndicatorColor());
            sTextPaint.setStyle(Paint.Style.FILL);
        }
        return sTextPaint;
    }

    @Override
    public void draw(@NonNull final Canvas canvas,
            @SuppressLint("UnknownNullness") final CharSequence text,
            @IntRange(from = 0) final int start, @IntRange(from = 0) final int end,
            final float x, final int top, final int y, final int bottom,
            @NonNull final Paint paint) {
        // The background is drawn only when EmojiCompat.get().isEmojiSpanIndicatorEnabled() returns true.
        if (EmojiCompat.get().isEmojiSpanIndicatorEnabled()) {
            // The rectangle covers the span's full width and the line from top to bottom, and it
            // is drawn before the glyph so the glyph stays on top.
            canvas.drawRect(x, top, x + getWidth(), bottom, getTextPaint());
        }
        // The glyph is drawn at baseline y with the caller's paint, not the indicator paint.
        getMetadata().draw(canvas, x, y, paint);
    }
}
