// Stand-in for react-native-svg's VirtualView: a node of an SVG tree that draws itself onto its parent's canvas and answers hit tests.
package com.horcrux.svg;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;

@SuppressLint("ViewConstructor")
public abstract class VirtualView extends ViewGroup {

    public VirtualView(ReactContext reactContext) {
        super(reactContext);
    }

    public abstract Path getPath(Canvas canvas, Paint paint);

    public abstract boolean isResponsible();

    public abstract void draw(Canvas canvas, Paint paint, float opacity);

    // Index of the node hit at the point, or -1.
    public abstract int hitTest(float[] point);

    // Nodes are drawn by their SVG root, not laid out as views.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
