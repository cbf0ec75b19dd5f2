package com.pd.sdk;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A rendered piece of a PDF page: the bitmap for the page-relative bounds (fractions 0..1). Two
 * tiles are equal when they cover the same bounds of the same page, whatever their bitmaps.
 */
public class RenderedTile {

    private final int page;
    private final Bitmap bitmap;
    private final RectF bounds;
    private final boolean thumbnail;
    private int cacheOrder;

    public RenderedTile(int page, Bitmap bitmap, RectF bounds, boolean thumbnail, int cacheOrder) {
        this.page = page;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.thumbnail = thumbnail;
        this.cacheOrder = cacheOrder;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getCacheOrder() {
        return cacheOrder;
    }

    public void setCacheOrder(int cacheOrder) {
        this.cacheOrder = cacheOrder;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RenderedTile)) {
            return false;
        }
        RenderedTile other = (RenderedTile) obj;
        return other.page == page && other.bounds.equals(bounds);
    }

    @Override
    public int hashCode() {
        return 31 * page + bounds.hashCode();
    }
}
