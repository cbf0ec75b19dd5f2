// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer): the view showing a PDF; holds the document, the tile cache and the renderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pd.sdk.TilePool;

public class PDFView extends RelativeLayout {

    // Null until a document is loaded.
    public PdfFile pdfFile;
    public final TilePool cacheManager = new TilePool();
    public final RenderingHandler renderingHandler = new RenderingHandler(this);

    private float zoom = 1f;
    private float currentXOffset = 0;
    private float currentYOffset = 0;
    private boolean bestQuality = false;
    private boolean annotationRendering = false;
    private boolean swipeVertical = true;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public float getZoom() {
        return zoom;
    }

    public float getCurrentXOffset() {
        return currentXOffset;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    public boolean isBestQuality() {
        return bestQuality;
    }

    public boolean isAnnotationRendering() {
        return annotationRendering;
    }

    public boolean isSwipeVertical() {
        return swipeVertical;
    }
}
