/*
 * Grow-on-demand helpers for arrays whose element count the caller tracks separately. Each helper
 * takes the backing array and the current size. It writes into that array when there is room.
 * Otherwise it allocates a grownCapacity array, copies the live elements and writes there. The
 * caller must keep the returned array, which may or may not be the one passed in, and increment
 * its own size. Append helpers write at index size; insert helpers shift later elements right to
 * open a slot at pos.
 */
package com.pd.sdk;

import java.lang.reflect.Array;

public final class ArrayUtils2 {
    /**
     * Capacity for a new array that must hold size elements plus one more: 8 for sizes up to 4,
     * otherwise double. Size 3 gives 8 and size 10 gives 20. A size above Integer.MAX_VALUE / 2
     * doubles to a negative number, and the allocation then throws NegativeArraySizeException.
     */
    public static int grownCapacity(int minStringLength) {
        return minStringLength <= 4 ? 8 : minStringLength * 2;
    }

    public static int[] setIntGrow(int[] dataList, int size, int data) {
        int[] targetList = dataList;
        // Grows only when the array is full; size must not exceed dataList.length, or the copy
        // below throws.
        if (size + 1 > targetList.length) {
            int[] tmpList = new int[grownCapacity(size)];
            System.arraycopy(targetList, 0, tmpList, 0, size);
            targetList = tmpList;
        }
        targetList[size] = data;
        return targetList;
    }

    public static long[] setLongGrow(long[] dataList, int size, long data) {
        long[] targetList = dataList;
        if (size + 1 > targetList.length) {
            long[] tmpList = new long[grownCapacity(size)];
            System.arraycopy(targetList, 0, tmpList, 0, size);
            targetList = tmpList;
        }
        targetList[size] = data;
        return targetList;
    }

    public static <T> T[] setObjectGrow(T[] dataList, int size, T data) {
        T[] targetList = dataList;
        if (size + 1 > targetList.length) {
            // The new array takes the runtime component type of the old one, so a String[] stays a
            // String[] and the unchecked cast holds for the caller.
            T[] tmpList = (T[]) Array.newInstance(targetList.getClass().getComponentType(), grownCapacity(size));
            System.arraycopy(targetList, 0, tmpList, 0, size);
            targetList = tmpList;
        }
        targetList[size] = data;
        return targetList;
    }

    public static boolean[] setBooleanGrow(boolean[] dataList, int size, boolean data) {
        boolean[] targetList = dataList;
        if (size + 1 > targetList.length) {
            boolean[] tmpList = new boolean[grownCapacity(size)];
            System.arraycopy(targetList, 0, tmpList, 0, size);
            targetList = tmpList;
        }
        targetList[size] = data;
        return targetList;
    }

    public static boolean[] insertBoolean(boolean[] of, int size, int pos, boolean data) {
        // In-place path: shifts elements pos..size-1 one slot right and needs 0 <= pos <= size;
        // with size 3 and pos 1, indices 1 and 2 move to 2 and 3.
        if (size + 1 <= of.length) {
            System.arraycopy(of, pos, of, pos + 1, size - pos);
            of[pos] = data;
            return of;
        }
        boolean[] newArray = new boolean[grownCapacity(size)];
        System.arraycopy(of, 0, newArray, 0, pos);
        newArray[pos] = data;
        // Copies from pos to the old end one slot later; with of.length = size = 10 and pos 4, six
        // elements land at 5..10 of the 20-slot array.
        System.arraycopy(of, pos, newArray, pos + 1, of.length - pos);
        return newArray;
    }

    public static int[] insertInt(int[] of, int size, int pos, int data) {
        if (size + 1 <= of.length) {
            System.arraycopy(of, pos, of, pos + 1, size - pos);
            of[pos] = data;
            return of;
        }
        int[] newArray = new int[grownCapacity(size)];
        System.arraycopy(of, 0, newArray, 0, pos);
        newArray[pos] = data;
        System.arraycopy(of, pos, newArray, pos + 1, of.length - pos);
        return newArray;
    }

    public static long[] insertLong(long[] of, int size, int pos, long data) {
        if (size + 1 <= of.length) {
            System.arraycopy(of, pos, of, pos + 1, size - pos);
            of[pos] = data;
            return of;
        }
        long[] newArray = new long[grownCapacity(size)];
        System.arraycopy(of, 0, newArray, 0, pos);
        newArray[pos] = data;
        System.arraycopy(of, pos, newArray, pos + 1, of.length - pos);
        return newArray;
    }

    public static <T> T[] insertObject(T[] of, int size, int pos, T data) {
        if (size + 1 <= of.length) {
            System.arraycopy(of, pos, of, pos + 1, size - pos);
            of[pos] = data;
            return of;
        }
        T[] newArray = (T[]) Array.newInstance(of.getClass().getComponentType(), grownCapacity(size));
        System.arraycopy(of, 0, newArray, 0, pos);
        newArray[pos] = data;
        System.arraycopy(of, pos, newArray, pos + 1, of.length - pos);
        return newArray;
    }
}
