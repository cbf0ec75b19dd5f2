// Stand-in for android-pdf-viewer's PdfFile: the open document with its page sizes fitted to the view and the pages' places along the scroll axis.
package com.github.barteksc.pdfviewer;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

import java.util.ArrayList;
import java.util.List;

public class PdfFile {
    private final PdfiumCore pdfiumCore;
    private final PdfDocument pdfDocument;
    private final boolean isVertical;
    private final List<SizeF> pageSizes = new ArrayList<>();
    // Start of each page along the scroll axis at zoom 1.
    private final List<Float> pageOffsets = new ArrayList<>();
    // Largest page extent across the scroll axis at zoom 1.
    private float maxSecondary = 0;

    // Pages are scaled alike so that the widest (vertical scroll) or tallest (horizontal) fits the view.
    public PdfFile(PdfiumCore pdfiumCore, PdfDocument pdfDocument, boolean isVertical, Size viewSize) {
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
        this.isVertical = isVertical;
        int count = pdfiumCore.getPageCount(pdfDocument);
        List<Size> original = new ArrayList<>();
        float maxOriginal = 0;
        for (int i = 0; i < count; i++) {
            Size size = pdfiumCore.getPageSize(pdfDocument, i);
            original.add(size);
            maxOriginal = Math.max(maxOriginal, isVertical ? size.getWidth() : size.getHeight());
        }
        float scale = maxOriginal == 0 ? 1 : (isVertical ? viewSize.getWidth() : viewSize.getHeight()) / maxOriginal;
        float offset = 0;
        for (Size size : original) {
            SizeF fitted = new SizeF(size.getWidth() * scale, size.getHeight() * scale);
            pageSizes.add(fitted);
            pageOffsets.add(offset);
            offset += isVertical ? fitted.getHeight() : fitted.getWidth();
            maxSecondary = Math.max(maxSecondary, isVertical ? fitted.getWidth() : fitted.getHeight());
        }
    }

    public SizeF getPageSize(int pageIndex) {
        return pageSizes.get(pageIndex);
    }

    public SizeF getScaledPageSize(int pageIndex, float zoom) {
        SizeF size = getPageSize(pageIndex);
        return new SizeF(size.getWidth() * zoom, size.getHeight() * zoom);
    }

    public float getPageOffset(int pageIndex, float zoom) {
        return pageOffsets.get(pageIndex) * zoom;
    }

    // Pages narrower than the widest are centred across the scroll axis.
    public float getSecondaryPageOffset(int pageIndex, float zoom) {
        SizeF size = getPageSize(pageIndex);
        float secondary = isVertical ? size.getWidth() : size.getHeight();
        return (maxSecondary - secondary) * zoom / 2;
    }

    // The last page starting at or before the offset (0 for offsets before the first page).
    public int getPageAtOffset(float offset, float zoom) {
        int page = 0;
        for (int i = 0; i < pageOffsets.size(); i++) {
            if (pageOffsets.get(i) * zoom > offset) {
                break;
            }
            page = i;
        }
        return page;
    }

    // Renders the page into the bitmap; bounds place the whole page relative to the bitmap.
    public void renderPageBitmap(Bitmap bitmap, int pageIndex, Rect bounds, boolean annotationRendering) {
        pdfiumCore.openPage(pdfDocument, pageIndex);
        pdfiumCore.renderPageBitmap(pdfDocument, bitmap, pageIndex,
                bounds.left, bounds.top, bounds.width(), bounds.height(), annotationRendering);
    }
}
