/*
 * Manages rendered page tiles in two bounded priority queues plus a separate pool list. New tiles
 * enter the pending queue through offerPending, promotePending moves them all to the active queue,
 * and reuse moves a matching active tile back to pending. Both queues share one lock and a
 * combined size limit. The pool is a list guarded by its own monitor, capped at POOL_SIZE and kept
 * free of equal tiles. Any tile dropped by eviction, duplication or clear has its bitmap recycled.
 */
package com.pd.sdk;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class TilePool {

    public final Object lock = new Object();

    public class TileComparator implements Comparator<RenderedTile> {
        @Override
        public int compare(RenderedTile lhs, RenderedTile rhs) {
            if (lhs.getCacheOrder() == rhs.getCacheOrder()) {
                return 0;
            }
            // Orders by cacheOrder ascending, so poll removes the tile with the lowest cacheOrder
            // first.
            return ((lhs.getCacheOrder() > rhs.getCacheOrder()) ? 1 : -1);
        }
    }

    public final TileComparator comparator = new TileComparator();

    public final PriorityQueue<RenderedTile> pendingQueue =
            new PriorityQueue<>(Constants.Cache.CACHE_SIZE, comparator);
    public final PriorityQueue<RenderedTile> activeQueue =
            new PriorityQueue<>(Constants.Cache.CACHE_SIZE, comparator);

    public final List<RenderedTile> pool = new ArrayList<>();

    /**
     * Linear scan by equals that returns the first match, or null.
     */
    @Nullable
    public static RenderedTile findEqual(
            PriorityQueue<RenderedTile> queue, RenderedTile item) {
        for (RenderedTile tile : queue) {
            if (tile.equals(item)) {
                return tile;
            }
        }
        return null;
    }

    public void promotePending() {
        synchronized (lock) {
            activeQueue.addAll(pendingQueue);
            pendingQueue.clear();
        }
    }

    public void offerPending(RenderedTile tile) {
        synchronized (lock) {
            trimToLimit();
            pendingQueue.offer(tile);
        }
    }

    public void addToPool(RenderedTile tile) {
        synchronized (pool) {
            // Evicts the oldest entries from the front until there is room, even when the new tile
            // turns out to be a duplicate.
            while (pool.size() >= Constants.Cache.POOL_SIZE) {
                RenderedTile recyclePool = pool.remove(0);
                recyclePool.getBitmap().recycle();
            }
            addIfAbsent(pool, tile);
        }
    }

    public final void addIfAbsent(Collection<RenderedTile> collection, RenderedTile tile) {
        for (RenderedTile t : collection) {
            // On a duplicate the incoming tile is discarded and its bitmap recycled, and the tile
            // already stored is kept.
            if (t.equals(tile)) {
                tile.getBitmap().recycle();
                return;
            }
        }
        collection.add(tile);
    }

    public boolean containsTile(int level, RectF pageSliceBounds) {
        // The probe has no bitmap, and only the pool is searched, not the queues.
        RenderedTile item = new RenderedTile(level,
                null, pageSliceBounds, true, 0);
        synchronized (pool) {
            for (RenderedTile tile : pool) {
                if (tile.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<RenderedTile> snapshot() {
        synchronized (lock) {
            // PriorityQueue iteration has no set order, so the copy lists active tiles and then
            // pending ones, but not by cacheOrder.
            List<RenderedTile> result = new ArrayList<>(activeQueue);
            result.addAll(pendingQueue);
            return result;
        }
    }

    public List<RenderedTile> getPool() {
        synchronized (pool) {
            // Returns the live list, not a copy; this class reads and changes it only while
            // holding the list's monitor.
            return pool;
        }
    }

    public final void trimToLimit() {
        synchronized (lock) {
            // Active tiles are evicted first, lowest cacheOrder first, and pending ones only once
            // active is empty. The loops stop one below the limit, so the offer that follows in
            // offerPending brings the total to at most CACHE_SIZE.
            while (pendingQueue.size() + activeQueue.size() >= Constants.Cache.CACHE_SIZE
                    && !activeQueue.isEmpty()) {
                RenderedTile active = activeQueue.poll();
                active.getBitmap().recycle();
            }
            while (pendingQueue.size() + activeQueue.size() >= Constants.Cache.CACHE_SIZE
                    && !pendingQueue.isEmpty()) {
                RenderedTile pending = pendingQueue.poll();
                pending.getBitmap().recycle();
            }
        }
    }

    public void clear() {
        synchronized (lock) {
            for (RenderedTile tile : activeQueue) {
                tile.getBitmap().recycle();
            }
            activeQueue.clear();
            for (RenderedTile tile : pendingQueue) {
                tile.getBitmap().recycle();
            }
            pendingQueue.clear();
        }
        synchronized (pool) {
            for (RenderedTile tile : pool) {
                tile.getBitmap().recycle();
            }
            pool.clear();
        }
    }

    public boolean reuse(int level, RectF newSliceBound, int availableLevel) {
        RenderedTile item = new RenderedTile(level,
                null, newSliceBound, false, 0);
        synchronized (lock) {
            RenderedTile active = findEqual(activeQueue, item);
            if (active != null) {
                // Removed before setCacheOrder and put back after, because changing the ordering
                // key of an element still inside a PriorityQueue would leave the heap out of
                // order.
                activeQueue.remove(active);
                active.setCacheOrder(availableLevel);
                pendingQueue.offer(active);
                return true;
            }
            // A matching tile already in the pending queue also counts
            RenderedTile pending = findEqual(pendingQueue, item);
            return pending != null;
        }
    }
}
