/*
 * An SVG virtual view that has no path, draws nothing, reports itself as not responsible and
 * returns -1 from hitTest for every point, so it renders and responds to nothing.
 */
package com.pd.sdk;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.facebook.react.bridge.ReactContext;
import com.horcrux.svg.VirtualView;

@SuppressLint("ViewConstructor")
public class EmptyVirtualView extends VirtualView {

    public EmptyVirtualView(ReactContext reactContext) {
        super(reactContext);
    }

    @Override
    public Path getPath(Canvas canvas, Paint paint) {
        return null;
    }

    @Override
    public boolean isResponsible() {
        return false;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float opacity) {

    }

    @Override
    public int hitTest(float[] src) {
        return -1;
    }
}
