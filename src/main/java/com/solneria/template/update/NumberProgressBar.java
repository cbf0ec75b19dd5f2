/*
 * Draws a determinate horizontal progress bar and, after the bar itself, centres the whole-number
 * percentage of progress to max on it in black text.
 */
package com.solneria.template.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that also shows the progress as a percentage in its middle.
 */
public class NumberProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public String getPercentText() {
        int max = getMax();
        // Long arithmetic keeps progress times 100 from overflowing int; progress 50 of max 200
        // gives 5000 / 200 = 25%, and a max of 0 or below gives 0%.
        int percent = max <= 0 ? 0 : (int) (getProgress() * 100L / max);
        return percent + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so this puts the baseline where the middle of the text meets the
        // middle of the view.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(getPercentText(), getWidth() / 2f, y, textPaint);
    }
}
