package com.pd.sdk;

import com.solneria.template.R;

/**
 * Sizes used when a PDF page is cut into tiles: the tile edge in pixels, the scale of the
 * whole-page thumbnail, the margin rendered around the viewport and the tiles allowed per pass.
 */
public final class TileConfig {

    private TileConfig() {
    }

    // Dimension resource with the margin rendered ahead of scrolling.
    public static final int renderLimitResId = R.dimen.pdf_render_limit;

    public static final int tileSize = 256;

    public static final float renderScale = 0.3f;

    public static final class RenderLimits {
        public static final int maxTiles = Constants.Cache.CACHE_SIZE;
    }
}
