package com.pd.sdk;

/**
 * Final, so it cannot be subclassed. Cache holds the sizes of the PDF tile cache (TilePool).
 */
public final class Constants
{
    public static final class Cache {
        // Rendered tiles kept in the pending and active queues together.
        public static final int CACHE_SIZE = 120;
        // Whole-page thumbnails kept in the pool.
        public static final int POOL_SIZE = 8;
    }
}
