package com.pd.sdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Builds FlatBuffers-style records back to front in a little-endian buffer that doubles when full.
 * A table is started, gets its fields through the slot methods and is ended, which writes its
 * vtable; offsets returned are counted from the end of the buffer.
 */
public class RecordBuilder {
    public ByteBuffer bb;
    public int space;
    public int minalign = 1;
    public int[] vtable;
    public int vtableInUse;
    public boolean nested;
    public int objectStart;
    public int vectorNumElems;

    public RecordBuilder(int initialSize) {
        if (initialSize <= 0) {
            initialSize = 1;
        }
        bb = ByteBuffer.allocate(initialSize).order(ByteOrder.LITTLE_ENDIAN);
        space = initialSize;
    }

    public RecordBuilder() {
        this(1024);
    }

    /**
     * Bytes written so far, which is also the offset of the last thing written.
     */
    public int offset() {
        return bb.capacity() - space;
    }

    public void startTable(int numFields) {
        notNested();
        if (vtable == null || vtable.length < numFields) {
            vtable = new int[numFields];
        }
        vtableInUse = numFields;
        Arrays.fill(vtable, 0, numFields, 0);
        nested = true;
        objectStart = offset();
    }

    /**
     * Adds an int field in slot o; a value equal to the default d is left out.
     */
    public void addIntSlot(int o, int x, int d) {
        if (x != d) {
            putInt(x);
            vtable[o] = offset();
        }
    }

    /**
     * Adds a reference field in slot o; a value equal to the default d is left out.
     */
    public void addOffsetSlot(int o, int x, int d) {
        if (x != d) {
            addOffset(x);
            vtable[o] = offset();
        }
    }

    /**
     * Writes a reference to something written earlier, as the distance forward to it.
     */
    public void addOffset(int off) {
        prep(4, 0);
        int relative = offset() - off + 4;
        bb.putInt(space -= 4, relative);
    }

    public int endTable() {
        if (!nested || vtable == null) {
            throw new IllegalStateException("endTable called without startTable");
        }
        putInt(0);
        int vtableloc = offset();
        int i = vtableInUse - 1;
        while (i >= 0 && vtable[i] == 0) {
            i--;
        }
        int trimmedSize = i + 1;
        for (; i >= 0; i--) {
            putShort((short) (vtable[i] != 0 ? vtableloc - vtable[i] : 0));
        }
        putShort((short) (vtableloc - objectStart));
        putShort((short) ((trimmedSize + 2) * 2));
        // The table starts with the distance back to the vtable just written in front of it.
        bb.putInt(bb.capacity() - vtableloc, offset() - vtableloc);
        vtableInUse = 0;
        nested = false;
        return vtableloc;
    }

    public void startVector(int elemSize, int numElems, int alignment) {
        notNested();
        vectorNumElems = numElems;
        prep(4, elemSize * numElems);
        prep(alignment, elemSize * numElems);
        nested = true;
    }

    public int endVector() {
        if (!nested) {
            throw new IllegalStateException("endVector called without startVector");
        }
        nested = false;
        putInt(vectorNumElems);
        return offset();
    }

    /**
     * Writes the root reference; the finished data runs from the buffer's position to its end.
     */
    public void finish(int rootTable) {
        prep(minalign, 4);
        addOffset(rootTable);
        bb.position(space);
    }

    /**
     * Like finish, with the data's length written in front of it.
     */
    public void finishSizePrefixed(int rootTable) {
        prep(minalign, 8);
        addOffset(rootTable);
        putInt(offset());
        bb.position(space);
    }

    private void notNested() {
        if (nested) {
            throw new IllegalStateException("A table or vector is still being built");
        }
    }

    private void putInt(int x) {
        prep(4, 0);
        bb.putInt(space -= 4, x);
    }

    private void putShort(short x) {
        prep(2, 0);
        bb.putShort(space -= 2, x);
    }

    /**
     * Pads so that, after additionalBytes more, the next value of the given size is aligned,
     * growing the buffer when there is no room.
     */
    private void prep(int size, int additionalBytes) {
        if (size > minalign) {
            minalign = size;
        }
        int alignSize = (~(bb.capacity() - space + additionalBytes) + 1) & (size - 1);
        while (space < alignSize + size + additionalBytes) {
            int oldCapacity = bb.capacity();
            ByteBuffer grown = ByteBuffer.allocate(oldCapacity << 1).order(ByteOrder.LITTLE_ENDIAN);
            bb.clear();
            grown.position(oldCapacity);
            grown.put(bb);
            bb = grown;
            space += oldCapacity;
        }
        for (int i = 0; i < alignSize; i++) {
            bb.put(--space, (byte) 0);
        }
    }
}
