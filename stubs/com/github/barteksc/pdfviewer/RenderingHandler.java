// Stand-in for android-pdf-viewer's RenderingHandler: renders requested page tiles and hands them to the view's tile cache.
package com.github.barteksc.pdfviewer;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.pd.sdk.RenderedTile;

/**
 * Tasks are rendered on the main thread, because the handler is bound to the main looper.
 * Android-pdf-viewer instead renders on a background looper and passes finished parts back to the
 * UI thread.
 */
public class RenderingHandler extends Handler {
    private final PDFView pdfView;

    public RenderingHandler(PDFView pdfView) {
        super(Looper.getMainLooper());
        this.pdfView = pdfView;
    }

    // bounds is the page-relative part (fractions 0..1) to draw into a width x height bitmap.
    public void addRenderingTask(int page, float width, float height, RectF bounds, boolean thumbnail,
                                 int cacheOrder, boolean bestQuality, boolean annotationRendering) {
        post(() -> render(page, width, height, bounds, thumbnail, cacheOrder, bestQuality, annotationRendering));
    }

    private void render(int page, float width, float height, RectF bounds, boolean thumbnail,
                        int cacheOrder, boolean bestQuality, boolean annotationRendering) {
        PdfFile pdfFile = pdfView.pdfFile;
        int w = Math.round(width);
        int h = Math.round(height);
        if (pdfFile == null || w <= 0 || h <= 0 || bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, bestQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        float pageWidth = w / bounds.width();
        float pageHeight = h / bounds.height();
        int left = Math.round(-bounds.left * pageWidth);
        int top = Math.round(-bounds.top * pageHeight);
        Rect pageRect = new Rect(left, top, left + Math.round(pageWidth), top + Math.round(pageHeight));
        pdfFile.renderPageBitmap(bitmap, page, pageRect, annotationRendering);
        RenderedTile tile = new RenderedTile(page, bitmap, bounds, thumbnail, cacheOrder);
        if (thumbnail) {
            pdfView.cacheManager.addToPool(tile);
        } else {
            pdfView.cacheManager.offerPending(tile);
        }
        pdfView.invalidate();
    }
}
