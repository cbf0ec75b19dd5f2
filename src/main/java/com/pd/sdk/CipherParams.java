/*
 * Mutable holder of cipher inputs, outputs and settings, with public fields set to sentinel
 * defaults (-1 for numbers, null for arrays, false for flags). The getters hand back the stored
 * references directly, and getOutput and getResult read the same field. clearKey is the only
 * method that changes state.
 */
package com.pd.sdk;

import org.bouncycastle.util.Arrays;

public class CipherParams {
    public int mode = -1;
    public int count = -1;
    public short flags = 0;
    public int offset = -1;
    public int length = -1;
    public byte[] key = null;
    public byte[] iv = null;
    public byte[] nonce = null;
    public byte[] salt = null;
    public byte[] output = null;
    public byte[] input = null;
    public short version = -1;
    public boolean ready = false;
    public boolean closed = false;
    public boolean locked = false;

    public byte[] getOutput() {
        return this.output;
    }

    /**
     * Overwrites the key bytes with zeros in place, so any holder of the same array sees them
     * wiped, then drops the reference; a second call finds null and does nothing.
     */
    public void clearKey() {
        if (key != null) {
            Arrays.fill(key, (byte)0);
            key = null;
        }
    }

    public int getCount() {
        return this.count;
    }

    public byte[] getIv() {
        return this.iv;
    }

    public short getFlags() {
        return this.flags;
    }

    public byte[] getKey() {
        return this.key;
    }

    public int getMode() {
        return this.mode;
    }

    public byte[] getResult() {
        return this.output;
    }

    public int getOffset() {
        return this.offset;
    }

    public byte[] getInput() {
        return this.input;
    }

    public byte[] getNonce() {
        return this.nonce;
    }

    public byte[] getSalt() {
        return this.salt;
    }

    public int getLength() {
        return this.length;
    }
}
