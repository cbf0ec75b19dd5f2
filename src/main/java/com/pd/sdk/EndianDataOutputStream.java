/*
 * Writes 2-, 4- and 8-byte integers to an underlying stream in a byte order that can be switched
 * between calls with setByteOrder. writeLong is built from two writeInt calls and writeShortInt
 * narrows to writeShort, so every multi-byte write ends as single-byte writes on target. Array
 * writes go straight to target.
 */
package com.pd.sdk;

import androidx.annotation.RequiresApi;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

@RequiresApi(api = 21)
public class EndianDataOutputStream extends FilterOutputStream {
    public final OutputStream target;
    /**
     * Only LITTLE_ENDIAN and BIG_ENDIAN are matched; with a null order, writeInt and writeShort
     * write nothing.
     */
    public ByteOrder byteOrder;

    public EndianDataOutputStream(OutputStream output, ByteOrder byteOrder) {
        super(output);
        this.target = output;
        this.byteOrder = byteOrder;
    }

    public void setByteOrder(ByteOrder byteOrder)
    {
        this.byteOrder = byteOrder;
    }

    public void writeByte(int value) throws IOException {
        this.target.write(value);
    }

    public void writeInt(int value) throws IOException {
        int a, b, c, d;

        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // Least significant byte first: 0x11223344 is written as 44 33 22 11.
            a = 0xff & (value >>> 0);
            b = 0xff & (value >>> 8);
            c = 0xff & (value >>> 16);
            d = 0xff & (value >>> 24);
            this.target.write(a);
            this.target.write(b);
            this.target.write(c);
            this.target.write(d);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            // Most significant byte first: 0x11223344 is written as 11 22 33 44.
            a = 0xff & (value >>> 24);
            b = 0xff & (value >>> 16);
            c = 0xff & (value >>> 8);
            d = 0xff & (value >>> 0);
            this.target.write(a);
            this.target.write(b);
            this.target.write(c);
            this.target.write(d);
        }
    }

    public void writeShortInt(int value) throws IOException {
        // The cast keeps the low 16 bits, so 0x12345 is written as 0x2345.
        this.writeShort((short) value);
    }

    public void writeShort(short value) throws IOException {
        int a, b;

        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // value is sign-extended to int before the shift, but the 0xff mask keeps only the
            // wanted byte; (short)0xABCD in little-endian order is written as CD AB.
            a = 0xff & (value >>> 0);
            b = 0xff & (value >>> 8);
            this.target.write(a);
            this.target.write(b);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            a = 0xff & (value >>> 8);
            b = 0xff & (value >>> 0);
            this.target.write(a);
            this.target.write(b);
        }
    }

    public void writeLong(long value) throws IOException {
        // The byte order decides which half goes first: little-endian writes the low 32 bits first
        // and big-endian the high 32 bits, while writeInt orders the bytes within each half. In
        // big-endian order, 0x0102030405060708L is written as 01 through 08.
        boolean le = byteOrder == ByteOrder.LITTLE_ENDIAN;
        this.writeInt((int) (le ? value : value >>> 32));
        this.writeInt((int) (le ? value >>> 32 : value));
    }


 /** Write an array of data. * @exception IOException On output error. @param
 * data array from which data is to be written.
 */
    @Override
    public void write(byte[] data) throws IOException {
        this.target.write(data);
    }

    @Override
    public void write(byte[] data, int pos, int cnt) throws IOException {
        // Delegates the slice in a single call; FilterOutputStream's inherited version would write
        // it one byte at a time.
        this.target.write(data, pos, cnt);
    }
 }
