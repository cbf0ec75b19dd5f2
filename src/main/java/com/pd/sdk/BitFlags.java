/*
 * Holds int constants for single bits, byte masks and two-bit masks, meant to be combined and
 * tested with bitwise operators such as & and |; the class has no state.
 */
package com.pd.sdk;

/**
 * Bit flag and mask constants.
 * Uses integer constants so they can be compared directly with bitwise operators.
 */
public final class BitFlags {

    // Basic flags
    public static final int FLAG_NONE       = 0x00000000;
    /**
     * Equals FLAG_NONE, so ANDing any value with it gives 0.
     */
    public static final int FLAG_CLEAR      = 0x00000000;

    public static final int BIT_0      = 0x00000001;
    public static final int BIT_1      = 0x00000002;
    public static final int BIT_2      = 0x00000004;
    public static final int BIT_3      = 0x00000008;
    public static final int BIT_4      = 0x00000010;
    /**
     * BIT_21 is 1 << 21.
     */
    public static final int BIT_21     = 0x00200000;
    public static final int BIT_22     = 0x00400000;

    // Byte masks
    public static final int MASK_LOW_BYTE   = 0x000000FF;
    /**
     * Complement of MASK_LOW_BYTE: 0x1234 & this gives 0x1200, while & MASK_LOW_BYTE gives 0x34.
     */
    public static final int MASK_HIGH_BYTES = 0xFFFFFF00;

    // Combined masks
    public static final int MASK_0101    = 0x00000101;
    /**
     * Each mask sets two bits; MASK_0101 sets bits 0 and 8, so (x & MASK_0101) == MASK_0101 only
     * when both are set.
     */
    public static final int MASK_0201    = 0x00000201;
    public static final int MASK_0401    = 0x00000401;
    public static final int MASK_1002    = 0x00001002;
    public static final int MASK_4002    = 0x00004002;
    public static final int MASK_2002    = 0x00002002;
    public static final int MASK_10004   = 0x00010004;
    public static final int MASK_100008  = 0x00100008;
    public static final int MASK_1000010 = 0x01000010;
    public static final int MASK_2000001 = 0x02000001;
}
