/*
 * Multiplies a 16-byte GCM block by the hash key using precomputed tables, one for each of the 32
 * four-bit nibbles of the block. init fills the tables once per key, and multiplyH then needs only
 * lookups and XORs, so init must be called before multiplyH.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.modes.gcm.GCMMultiplier;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Pack;

public class TableGcmMultiplier implements GCMMultiplier {
    public byte[] hashKey;
    public long[][][] table;

    public TableGcmMultiplier() {
    }

    @Override
    public void init(byte[] hashKey) {
        if (this.table == null) {
            this.table = new long[32][16][2];
        } else if (Arrays.areEqual(this.hashKey, hashKey)) {
            return;
        }

        this.hashKey = Arrays.clone(hashKey);

        for(int j = 0; j < 32; ++j) {
            long[][] tJ = this.table[j];
            if (j == 0) {
                GcmFieldUtil.readLongs(this.hashKey, tJ[1]);
                GcmFieldUtil.multiplyByX57(tJ[1], tJ[1]);
            } else {
                GcmFieldUtil.multiplyByX56Into(this.table[j - 1][1], tJ[1]);
            }

            // Entries are built from entry 1: each even entry i comes from entry i/2 through
            // multiplyByXLongs, and entry i+1 is entry i XOR entry 1, so entry 3 is entry 2 XOR
            // entry 1. Entry 0 stays zero, so a zero nibble adds nothing.
            for(int i = 2; i < 16; i += 2) {
                GcmFieldUtil.multiplyByXLongs(tJ[i >> 1], tJ[i]);
                GcmFieldUtil.xorLongsInto(tJ[i], tJ[1], tJ[i + 1]);
            }
        }
    }

    @Override
    public void multiplyH(byte[] x) {

        long z0 = 0L;
        long z1 = 0L;

        // Byte i's low nibble indexes table 2i+1 and its high nibble indexes table 2i; the XOR of
        // all 32 lookups is written back into x big-endian.
        for(int i = 15; i >= 0; --i) {
            z0 ^= this.table[i + i + 1][x[i] & 15][0] ^ this.table[i + i][(x[i] & 240) >>> 4][0];
            z1 ^= this.table[i + i + 1][x[i] & 15][1] ^ this.table[i + i][(x[i] & 240) >>> 4][1];
        }

        Pack.longToBigEndian(z0, x, 0);
        Pack.longToBigEndian(z1, x, 8);
    }
}
