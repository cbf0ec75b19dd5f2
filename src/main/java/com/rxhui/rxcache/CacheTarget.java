package com.rxhui.rxcache;

/**
 * Where a value is cached: in memory, on disk, or both.
 */
public enum CacheTarget {
    Memory,
    Disk,
    MemoryAndDisk;

    public boolean supportMemory() {
        return this == Memory || this == MemoryAndDisk;
    }

    public boolean supportDisk() {
        return this == Disk || this == MemoryAndDisk;
    }
}
