/*
 * Little-endian conversions between ints, longs and byte arrays, including packing an int array
 * into a byte array of any length and back. The fixed-width methods handle whole 4- or 8-byte
 * words. writeIntBytes and readPartialInt handle a trailing word shorter than four bytes, so in
 * intsToBytes and bytesToInts the last array element can map to 1 to 4 bytes.
 */
package com.pd.sdk;

public final class ByteUtils
{
    /**
     * Each byte is widened to long before masking so shifts up to 56 bits stay in range, and &
     * 0xFF keeps negative bytes from sign-extending over the higher bytes.
     */
    public static long readLong(byte[] input, int i) {
        return       ((long)input[i++] & 0xFF) | (((long)input[i++] & 0xFF) << 8) |
                (((long)input[i++] & 0xFF) << 16) | (((long)input[i++] & 0xFF) << 24) |
                (((long)input[i++] & 0xFF) << 32) | (((long)input[i++] & 0xFF) << 40) |
                (((long)input[i++] & 0xFF) << 48) | (((long)input[i++] & 0xFF) << 56);
    }

    /*
     * Generic little-endian encoding
     */
    public static void writeIntLE(int value, byte[] output, int i)
    {
        output[i++] = (byte)value;
        output[i++] = (byte)(value >>> 8);
        output[i++] = (byte)(value >>> 16);
        output[i++] = (byte)(value >>> 24);
    }

    /**
     * Writes only the low bytes of value, least significant first; value 0x123456 with bytes 2
     * writes 0x56 then 0x34 and drops 0x12.
     */
    public static void writeIntBytes(int value, byte[] output, int i, int bytes)
    {
        for (int p = bytes - 1; p >= 0; p--)
        {
            output[i + p] = (byte)(value >>> (8 * p));
        }
    }

    public static void writeLongLE(long value, byte[] output, int i)
    {
        output[i++] = (byte)value;
        output[i++] = (byte)(value >>> 8);
        output[i++] = (byte)(value >>> 16);
        output[i++] = (byte)(value >>> 24);
        output[i++] = (byte)(value >>> 32);
        output[i++] = (byte)(value >>> 40);
        output[i++] = (byte)(value >>> 48);
        output[i++] = (byte)(value >>> 56);
    }

    public static byte[] intToBytes(int value) {
        return new byte[] {
                (byte)value,
                (byte)(value >>> 8),
                (byte)(value >>> 16),
                (byte)(value >>> 24)};
    }

    public static int bytesToInt(byte[] input) {
        return ((input[0] & 0xFF) | ((input[1] & 0xFF) << 8) |
                ((input[2] & 0xFF) << 16) | ((input[3] & 0xFF) << 24));
    }

    public static byte[] longToBytes(long value) {
        return new byte[] {
                (byte)value,
                (byte)(value >>> 8),
                (byte)(value >>> 16),
                (byte)(value >>> 24),
                (byte)(value >>> 32),
                (byte)(value >>> 40),
                (byte)(value >>> 48),
                (byte)(value >>> 56)};
    }

    /*
     * Generic little-endian decoding
     */
    public static int readInt(byte[] input, int i)
    {
        return      (input[i++] & 0xFF) | ((input[i++] & 0xFF) << 8) |
                ((input[i++] & 0xFF) << 16) | ((input[i++] & 0xFF) << 24);
    }

    /**
     * Reads len bytes as a little-endian int with the missing high bytes left zero, so bytes 0x34,
     * 0x12 with len 2 give 0x1234.
     */
    public static int readPartialInt(byte[] uint32, int i, int len)
    {
        int result = 0;
        for (int p = len - 1; p >= 0; p--) {
            result |= (uint32[i + p] & 0xFF) << (8 * p);
        }
        return result;
    }

    /* Generic int[] to byte array conversion */
    public static byte[] intsToBytes(int[] input, int output_len)
    {
        int input_len = input.length;
        byte[] output = new byte[output_len];

        int i, p;
        for (i = 0, p= 0; i <= input_len - 2; i++, p += 4)
        {
            writeIntLE(input[i], output, p);
        }

        // The last element fills the remaining output_len - p bytes; for 3 ints and output_len 10
        // that is 2 bytes at offset 8. An empty input makes input[0] out of range and throws.
        writeIntBytes(input[i], output, p, output_len - p);
        return output;
    }

    /* Generic byte array to int[] conversion */
    public static int[] bytesToInts(byte[] input)
    {
        int input_len = input.length;

        // Rounds up to whole words: 6 bytes give (6+3)/4 = 2 ints, and partial_bytes = 6 & 3 = 2
        // bytes go into the last one.
        int i, p, uint32_len = (input_len + 3) / 4;

        int partial_bytes = input_len & 3;
        int[] output = new int[uint32_len];

        for (i = 0, p= 0; i <= uint32_len - 2; i++, p += 4)
        {
            output[i] = readInt(input, p);
        }

        // An empty input gives uint32_len 0, so writing output[0] throws.
        if (partial_bytes != 0)
        {
            output[i] = readPartialInt(input, p, partial_bytes);
        }
        else
        {
            output[i] = readInt(input, p);
        }

        return output;
    }
}
