/*
 * Draws a 3-pixel white vertical bar that sweeps left to right inside the middle three fifths of
 * the view and redraws itself about every 10 ms. onDraw reads the canvas size into width and
 * height, drawScanLine moves scanX by one pixel per frame and wraps it, and postInvalidateDelayed
 * schedules the next frame, so the animation runs for as long as the view keeps being drawn.
 */
package com.solneria.view.idcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomView extends View {

    public Context context;
    public Paint paint;
    /**
     * Starts at 0 rather than at the left bound, so the first sweep begins at the view's left
     * edge; only wrapped sweeps start at one fifth of the width.
     */
    public int scanX = 0;
    public int width = 0;
    public int height = 0;

    /**
     * Delay in milliseconds before the next redraw, which moves the bar one pixel per frame.
     */
    public static final long frameDelay = 10;


    public CustomView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    /**
     * This is the constructor used for layout inflation; like the others, it creates the white
     * paint drawScanLine uses.
     */
    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The size is re-read on every frame, so drawScanLine's bounds follow any resize.
        width = canvas.getWidth();
        height = canvas.getHeight();

        drawScanLine(canvas);

        //每10ms重绘画面
        postInvalidateDelayed(frameDelay, 0, 0, width, height);
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public final void drawScanLine(Canvas canvas) {

        int viewWidth = width;
        int left = viewWidth / 5;
        int right = viewWidth * 4 / 5;
        int top = 0;
        int bottom = height;
        // Example: width 500 gives left 100 and right 400; scanX climbs to 399, then 400 resets it
        // to 100, so a full sweep takes at least 300 frames (about 3 s).
        scanX += 1;
        if (scanX >= right)
            scanX = left;

        // The bar spans from scanX to scanX + 3 and the full height, from 0 to height.
        canvas.drawRect(scanX, top, scanX + 3, bottom, paint);
    }
}
