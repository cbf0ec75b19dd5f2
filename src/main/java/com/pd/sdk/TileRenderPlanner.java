/*
 * Decides which parts of a PDFView's visible pages to queue for rendering, as one whole-page image
 * per page plus a grid of tiles. resetRenderState records the scroll position and calls
 * renderVisiblePages. That method widens the viewport by renderLimit and gets, from
 * calculateRenderRanges, each page's grid and first and last cell. It queues the whole-page
 * images, then walks each page's cells through renderGrid and renderGridTile. The tile fields set
 * by updateTileRatios are shared state and must be refreshed per page before its grid is walked,
 * and the tiles queued in one pass are capped at TileConfig.RenderLimits.maxTiles.
 */
package com.pd.sdk;

import android.graphics.RectF;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.util.SizeF;

import java.util.LinkedList;
import java.util.List;

public class TileRenderPlanner {

    public PDFView pdfView;
    /**
     * Pixel size of one full tile, equal to TileConfig.tileSize times the row count; the width
     * counterpart uses the column count.
     */
    public float tileScaledHeight;
    public float tileScaledWidth;
    public float tileWidthRatio;
    public float tileHeightRatio;
    /**
     * Non-negative scroll distances, set by resetRenderState and read by renderVisiblePages.
     */
    public float scrollX;
    public float scrollY;
    /**
     * Running tile index passed to the cache and rendering handler; it restarts at 1 each pass,
     * while whole-page tasks use index 0.
     */
    public int renderedCount;
    /**
     * Normalised rectangle covering the whole page, used as the cache key for the whole-page
     * image.
     */
    public final RectF pageBounds = new RectF(0, 0, 1, 1);
    /**
     * Margin added on every side of the viewport before pages are chosen, read once from an
     * integer resource.
     */
    public final int renderLimit;

    public TileRenderPlanner(PDFView pdfView) {
        this.pdfView = pdfView;
        this.renderLimit = ResourceHelper.getInt(pdfView.getContext(), TileConfig.renderLimitResId);
    }

    public class GridSize {
        public int rows = 0;
        public int cols = 0;

        @Override
        public String toString() {
            return "GridSize{" +
                "rows=" + rows +
                ", cols=" + cols +
                '}';
        }
    }

    public class CellPosition {
        public int row = 0;
        public int col = 0;

        @Override
        public String toString() {
            return "Holder{" +
                "row=" + row +
                ", col=" + col +
                '}';
        }
    }

    /**
     * One page's plan: its grid and the inclusive first and last cell to render.
     */
    public class RenderRange {
        public int page = 0;
        public GridSize gridSize = new GridSize();
        public CellPosition leftTop = new CellPosition();
        public CellPosition rightBottom = new CellPosition();

        @Override
        public String toString() {
            return "RenderRange{" +
                "page=" + page +
                ", gridSize=" + gridSize +
                ", leftTop=" + leftTop +
                ", rightBottom=" + rightBottom +
                '}';
        }
    }

    /**
     * With 4 columns and a tileSize of 256, tileWidthRatio is 0.25 and tileScaledWidth is 1024,
     * the width of the whole page at tile resolution.
     */
    public final void updateTileRatios(GridSize gridSize) {
        tileWidthRatio = (float) 1 / gridSize.cols;
        tileHeightRatio = (float) 1 / gridSize.rows;
        tileScaledWidth = (float) TileConfig.tileSize / tileWidthRatio;
        tileScaledHeight = (float) TileConfig.tileSize / tileHeightRatio;
    }

    /**
     * The row count reduces to page height times zoom divided by tileSize; for example, height
     * 800, zoom 1.5 and tileSize 256 give 4.6875 before RenderMath.roundUp.
     */
    public final void fillGridSize(GridSize gridSize, int page) {
        SizeF pageSize = pdfView.pdfFile.getPageSize(page);
        float pageRatioX = (float) 1 / pageSize.getWidth();
        float pageRatioY = (float) 1 / pageSize.getHeight();

        float tileRatioY = ((float) TileConfig.tileSize * pageRatioY) / pdfView.getZoom();
        float tileRatioX = ((float) TileConfig.tileSize * pageRatioX) / pdfView.getZoom();

        float rows = (float) 1 / tileRatioY;
        float cols = (float) 1 / tileRatioX;
        gridSize.rows = RenderMath.roundUp(rows);
        gridSize.cols = RenderMath.roundUp(cols);
    }

    public final boolean renderGridTile(int page, int row, int col, float tileRatioWidth, float tileRatioHeight) {

        float left = col * tileRatioWidth;
        float top = row * tileRatioHeight;
        float width = tileScaledWidth;
        float height = tileScaledHeight;


        // Clip the last tile of a row or column to the page edge
        if (left + tileRatioWidth > 1) {
            tileRatioWidth = 1 - left;
        }

        if (top + tileRatioHeight > 1) {
            tileRatioHeight = 1 - top;
        }

        // A cell at or past the grid edge gets a zero or negative fraction: with 5 columns, col 5
        // has left at or just above 1.0, so its fraction clips to 0 or below and the tile is
        // rejected.
        width = width * tileRatioWidth;
        height = height * tileRatioHeight;

        RectF gridBounds = new RectF(left, top, tileRatioWidth + left, tileRatioHeight + top);

        if (width > 0 && height > 0) {
            // When the cache reports reuse, no task is queued, but the tile still uses up a
            // renderedCount index.
            if (!pdfView.cacheManager.reuse(page, gridBounds, renderedCount)) {
                pdfView.renderingHandler
                    .addRenderingTask(page, width, height, gridBounds,
                        false, renderedCount, pdfView.isBestQuality(), pdfView.isAnnotationRendering());

            }
            renderedCount++;
            return true;
        }

        return false;
    }

    public void resetRenderState() {
        renderedCount = 1;
        // Offsets are zero or negative while scrolled, and negating the clamped value gives a
        // distance: -300 becomes 300, and 20 becomes 0.
        scrollX = -RenderMath.min(pdfView.getCurrentXOffset(), 0);
        scrollY = -RenderMath.min(pdfView.getCurrentYOffset(), 0);
        renderVisiblePages();
    }


    public final List<RenderRange> calculateRenderRanges(float firstXOffset, float firstYOffset, float lastXOffset, float lastYOffset) {
        float left = -RenderMath.min(firstXOffset, 0);
        float top = -RenderMath.min(firstYOffset, 0);
        float right = -RenderMath.min(lastXOffset, 0);
        float bottom = -RenderMath.min(lastYOffset, 0);

        // When isSwipeVertical() is true, pages are located by the y offsets, otherwise by the x offsets.
        float firstOffset = pdfView.isSwipeVertical() ? top : left;
        float lastOffset = pdfView.isSwipeVertical() ? bottom : right;

        // The pages at the start and end of the window bound the loop; every page between them
        // gets a range.
        int firstVisiblePage = pdfView.pdfFile.getPageAtOffset(firstOffset, pdfView.getZoom());
        int lastVisiblePage = pdfView.pdfFile.getPageAtOffset(lastOffset, pdfView.getZoom());

        int countOfVisiblePages = lastVisiblePage - firstVisiblePage + 1;

        List<RenderRange> ranges = new LinkedList<>();

        RenderRange currentRange;

        for (int page = firstVisiblePage; page <= lastVisiblePage; page++) {
            currentRange = new RenderRange();
            currentRange.page = page;

            // Visible bounds, narrowed to the current page
            float rangeLeft = left;
            float rangeTop = top;
            float rangeRight = right;
            float rangeBottom = bottom;

            // The first page keeps the visible start but ends at its own end when more pages
            // follow; a single visible page keeps the whole visible window.
            if (page == firstVisiblePage) {
                if (countOfVisiblePages != 1) {
                    float scaledPageOffset = pdfView.pdfFile.getPageOffset(page, pdfView.getZoom());
                    SizeF scaledPageSize = pdfView.pdfFile.getScaledPageSize(page, pdfView.getZoom());
                    if (pdfView.isSwipeVertical()) {
                        rangeBottom = scaledPageOffset + scaledPageSize.getHeight();
                    } else {
                        rangeRight = scaledPageOffset + scaledPageSize.getWidth();
                    }
                }
            } else if (page == lastVisiblePage) {
                // The last page starts at its own offset and keeps the visible end, while pages in
                // between cover their full length.
                float scaledPageOffset = pdfView.pdfFile.getPageOffset(page, pdfView.getZoom());
                if (pdfView.isSwipeVertical()) {
                    rangeTop = scaledPageOffset;
                } else {
                    rangeLeft = scaledPageOffset;
                }
            } else {
                float scaledPageOffset = pdfView.pdfFile.getPageOffset(page, pdfView.getZoom());
                SizeF scaledPageSize = pdfView.pdfFile.getScaledPageSize(page, pdfView.getZoom());
                if (pdfView.isSwipeVertical()) {
                    rangeTop = scaledPageOffset;
                    rangeBottom = scaledPageOffset + scaledPageSize.getHeight();
                } else {
                    rangeLeft = scaledPageOffset;
                    rangeRight = scaledPageSize.getWidth() + scaledPageOffset;
                }
            }

            // Find grid size for all visible pages ranges
            fillGridSize(currentRange.gridSize, currentRange.page);

            // Find bounds
            SizeF currentPageScaledSize = pdfView.pdfFile.getScaledPageSize(currentRange.page, pdfView.getZoom());
            float currentScaledPageHeight = currentPageScaledSize.getHeight();
            float currentScaledPageWidth = currentPageScaledSize.getWidth();
            // Size in pixels of one grid cell at the current zoom, used to turn distances within
            // the page into cell indexes.
            float currentScaledPageRatioHeight = currentScaledPageHeight / currentRange.gridSize.rows;
            float currentScaledPageRatioWidth = currentScaledPageWidth / currentRange.gridSize.cols;
            // Offset of the page across the scroll axis, subtracted from the cross-axis bounds and
            // clamped at 0.
            float currentScaledPageOffset = pdfView.pdfFile.getSecondaryPageOffset(page, pdfView.getZoom());

            if (pdfView.isSwipeVertical()) {
                // Along the scroll axis, the distance from the page start is divided by the cell
                // size; a range starting 450 into a page with 300-pixel cells gives 1.5 before
                // roundDown.
                currentRange.leftTop.row = RenderMath.roundDown(Math.abs(rangeTop - pdfView.pdfFile.getPageOffset(currentRange.page, pdfView.getZoom())) / currentScaledPageRatioHeight);
                currentRange.leftTop.col = RenderMath.roundDown(RenderMath.max(rangeLeft - currentScaledPageOffset, 0) / currentScaledPageRatioWidth);
                // This end row uses roundUp while the other indexes use roundDown, and indexes
                // equal to the grid size are dropped by renderGridTile.
                currentRange.rightBottom.row = RenderMath.roundUp(Math.abs(rangeBottom - pdfView.pdfFile.getPageOffset(currentRange.page, pdfView.getZoom())) / currentScaledPageRatioHeight);
                currentRange.rightBottom.col = RenderMath.roundDown(RenderMath.max(rangeRight - currentScaledPageOffset, 0) / currentScaledPageRatioWidth);
            } else {
                currentRange.leftTop.col = RenderMath.roundDown(Math.abs(rangeLeft - pdfView.pdfFile.getPageOffset(currentRange.page, pdfView.getZoom())) / currentScaledPageRatioWidth);
                currentRange.leftTop.row = RenderMath.roundDown(RenderMath.max(rangeTop - currentScaledPageOffset, 0) / currentScaledPageRatioHeight);
                currentRange.rightBottom.col = RenderMath.roundDown(Math.abs(rangeRight - pdfView.pdfFile.getPageOffset(currentRange.page, pdfView.getZoom())) / currentScaledPageRatioWidth);
                currentRange.rightBottom.row = RenderMath.roundDown(RenderMath.max(rangeBottom - currentScaledPageOffset, 0) / currentScaledPageRatioHeight);
            }

            ranges.add(currentRange);
        }

        return ranges;
    }

    /**
     * Walks the inclusive cell rectangle row by row and returns the number of tiles counted,
     * stopping as soon as that number reaches limit.
     */
    public final int renderGrid(int page, int rowStart, int rowEnd, int colStart, int colEnd, int limit) {
        int rendered = 0;

        for (int r = rowStart; r <= rowEnd; r++) {
            for (int c = colStart; c <= colEnd; c++) {
                if (renderGridTile(page, r, c, tileWidthRatio, tileHeightRatio)) {
                    rendered++;
                }

                if (rendered >= limit) {
                    break;
                }
            }

            if (rendered >= limit) {
                break;
            }
        }

        return rendered;
    }

    /**
     * Queues an image of the whole page at its size times TileConfig.renderScale, with the flag
     * set to true and index 0, unless the cache already holds pageBounds for that page.
     */
    public final void renderPageBounds(int page) {
        // Render top level for all ranges
        SizeF currentPageSize = pdfView.pdfFile.getPageSize(page);
        float width = currentPageSize.getWidth() * TileConfig.renderScale;
        float height = currentPageSize.getHeight() * TileConfig.renderScale;
        if (!pdfView.cacheManager.containsTile(page, pageBounds)) {
            pdfView.renderingHandler.addRenderingTask(page, width, height, pageBounds, true, 0, pdfView.isBestQuality(), pdfView.isAnnotationRendering());
        }
    }

    public final void renderVisiblePages() {
        // Builds the viewport in the view's negative-offset convention, widened by renderLimit:
        // scrollY 1000, height 2000 and renderLimit 100 give top -900 and bottom -3100, which
        // calculateRenderRanges turns into positions 900 and 3100.
        float left = -scrollX + renderLimit;
        float top = -scrollY + renderLimit;
        float right = -scrollX - pdfView.getWidth() - renderLimit;
        float bottom = -scrollY - pdfView.getHeight() - renderLimit;

        List<RenderRange> ranges = calculateRenderRanges(left, top, right, bottom);

        // Whole-page images for every range are queued before any tile.
        for (RenderRange r : ranges) {
            renderPageBounds(r.page);
        }

        int renderedTilesOnView = 0;
        for (RenderRange range : ranges) {
            updateTileRatios(range.gridSize);
            // Each page gets only the tile budget left over from the pages before it.
            renderedTilesOnView += renderGrid(range.page, range.leftTop.row, range.rightBottom.row, range.leftTop.col, range.rightBottom.col, TileConfig.RenderLimits.maxTiles  - renderedTilesOnView);

            if (renderedTilesOnView >= TileConfig.RenderLimits.maxTiles) {
                break;
            }
        }
    }
}
