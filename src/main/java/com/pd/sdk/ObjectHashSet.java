/*
 * Implements a set of non-null objects in a power-of-two array. It uses linear probing, with no
 * tombstones. add probes from the hashed slot, and resize doubles the table when size reaches
 * threshold. remove finds the element and calls shiftDelete, which pulls later cluster members
 * back so lookups never stop early at a gap. drain hands every element to a callback and then
 * empties the table in place.
 */
package com.pd.sdk;

import java.util.Arrays;
import com.google.common.math.IntMath;
import rx.functions.Action1;

// ObjectHashSet是使用线性探测的开放寻址哈希集合。
public final class ObjectHashSet<T> {

    public static final int HASH_MULTIPLIER = 0x9e3779b9;

    public static int hash(int n) {

        // Multiplies by the constant, then XORs the high half into the low half, so the bits kept
        // by the mask depend on the whole hashCode.
        final int h = n * HASH_MULTIPLIER;
        return h ^ (h >>> 16);
    }

    public final float loadFactor;

    public int mask;
    public int threshold;

    public T[] table;

    public int size;

    public ObjectHashSet() {

        this(16, 0.75f);
    }

    public ObjectHashSet(int capacity) {

        this(capacity, 0.75f);
    }

    public ObjectHashSet(int capacity, float loadFactor) {

        this.loadFactor = loadFactor;

        // Rounds the capacity up to a power of two so that & mask can replace modulo; for example,
        // capacity 10 gives n=16, mask=15 and threshold=12.
        final int n = IntMath.ceilingPowerOfTwo(capacity);

        mask = n - 1;

        threshold = (int) (n * loadFactor);

        @SuppressWarnings("unchecked")
        final T[] a = (T[]) new Object[n];

        table = a;
    }

    public T[] getTable() {

        return table;
    }

    public boolean add(T t) {

        final T[] a = table;
        final int m = mask;

        // A null t throws NullPointerException here.
        int i = hash(t.hashCode()) & m;
        T k = a[i];

        if (k != null) {

            if (k.equals(t)) {

                return false;
            }

            // Walks forward, wrapping at the end, until it reaches an empty slot, where t is
            // inserted. This ends only while a null slot exists, which the threshold keeps true
            // when loadFactor is below 1.
            while ((k = a[i = (i + 1) & m]) != null) {

				if (k.equals(t)) {

				    return false;
				}
            }
        }

        a[i] = t;

        if (++size >= threshold) {

            resize();
        }

        return true;
    }

    public void drain(final Action1<? super T> callback) {

        if (size == 0) {

            return;
        }

        final T[] a = table;

        // Visits slots in array order, so the callback sees elements in table order and not in
        // insertion order.
        for (T t : a) {

            if (t != null) {

                callback.call(t);
            }
        }

        Arrays.fill(a, null);
        size = 0;
    }

    public boolean isEmpty() {

        return size == 0;
    }

    public boolean remove(T t) {

        final T[] a = table;
        final int m = mask;

        int i = hash(t.hashCode()) & m;
        T k = a[i];

        if (k == null) {

            return false;

        } else if (k.equals(t)) {

            return shiftDelete(i, a, m);
        }

        do {

            if ((k = a[i = (i + 1) & m]) == null) {

                return false;

            } else if (k.equals(t)) {

                return shiftDelete(i, a, m);
            }
        } while (true);
    }

    public void resize() {

        final T[] a = table;
        final int b = a.length, c = b << 1, m = c - 1;

        @SuppressWarnings("unchecked")
        final T[] result = (T[]) new Object[c];

        // 从表尾向前扫描旧表，逐个重新插入非空元素
        int j = b;

        // Exactly size elements are moved. j walks backward past the null slots, so the loop stops
        // after the last element it finds.
        for (int i = size; i-- != 0;) {

            do {

                --j;

            } while (a[j] == null);

            int k = hash(a[j].hashCode()) & m;

            if (result[k] != null) {

                // The new table is empty apart from the elements already moved, so probing for a
                // free slot needs no equality check.
                while (result[k = (k + 1) & m] != null) {}
            }

            result[k] = a[j];
        }

        mask = m;

        threshold = (int) (c * loadFactor);

        table = result;
    }

    public boolean shiftDelete(int i, T[] a, int m) {

        // The hole at slot i is then filled by backward shifting. Each later entry s at slot j has
        // home slot f, and s stays put only if f lies cyclically in (i, j]. For example, with m=7,
        // i=2, j=3 and f=2, s moves into slot 2, and slot 3 becomes the new hole.
        --size;

    	for (int j = i, f; true;) {

    		j = (j + 1) & m;
    		final T s = a[j];

    		if (s == null) {

    			break;

    		} else {

				f = hash(s.hashCode()) & m;

    		}

            if (i <= j) {

                if (i < f && f <= j) {

                    continue;
                }

           } else if (i < f || f <= j) {

                continue;
            }

            a[i] = s;
            i = j;
       }

       a[i] = null;

       return true;
   }

   public void clear() {

       size = 0;

	   @SuppressWarnings("unchecked")
	   final T[] a = (T[]) new Object[mask + 1];

	   table = a;
   }
}
