/*
 * Holds the shared machinery of a Serpent block cipher on 16-byte blocks. Key schedule and the
 * per-block rounds are left to subclasses through makeWorkingKey, encryptBlock and decryptBlock.
 * init stores the direction and the key schedule, and processBlock checks state and buffer sizes
 * before dispatching on the direction. The sbN and ibN functions and both linear transforms return
 * nothing: they write into the shared fields x0..x3. A subclass therefore has to read those fields
 * after each call and before the next call overwrites them.
 */
package com.pd.sdk;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.OutputLengthException;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Base implementation of the Serpent block cipher.
 */
public abstract class SerpentEngineBase
        implements BlockCipher
{
    public static final int BLOCK_SIZE = 16;

    public static final int ROUNDS = 32;
    public static final int PHI = 0x9e3779b9;       // (sqrt(5) - 1) * 2**31

    /**
     * Set by init: processBlock calls encryptBlock when true and decryptBlock otherwise.
     */
    public boolean forEncryption;

    /*
     * key arrangement
     */
    public int[]   wKey;

    /*
     * temporary variables
     */
    public int x0, x1, x2, x3;

    /**
     * Empty: between blocks the class keeps only the direction and key schedule, and both stay
     * until init is called again.
     */
    @Override
    public void reset()
    {
    }

    @Override
    public void init(boolean forEncryption, CipherParameters params)
    {
        // Only a KeyParameter is accepted. Any other type raises IllegalArgumentException naming
        // that type.
        if (!(params instanceof KeyParameter))
        {
            throw new IllegalArgumentException("invalid parameter passed to " + getAlgorithmName() + " init - "
                    + params.getClass().getName());
        }

        this.forEncryption = forEncryption;
        // The subclass turns the key bytes into the round-key array, and processBlock treats a
        // non-null wKey as initialised.
        this.wKey = makeWorkingKey(((KeyParameter) params).getKey());
    }

    /*
     * s-boxes
     */
    public final void sb0(int a, int b, int c, int d)
    {
        // Bitsliced S-box using only AND, OR, XOR and NOT, so bit j of x0..x3 depends only on bit
        // j of a..d, and 32 four-bit substitutions run at once. Because a..d are value copies, a
        // caller may pass x0..x3 themselves, and overwriting the fields here does not change the
        // inputs.
        int t1 = a ^ d;
        int t3 = c ^ t1;
        int t4 = b ^ t3;
        x3 = (d & a) ^ t4;
        int t7 = a ^ (b & t1);
        x2 = (c | t7) ^ t4;
        int t12 = (t3 ^ t7) & x3;
        x1 = (~t3) ^ t12;
        x0 = (~t7) ^ t12;
    }

    public final void ib0(int a, int b, int c, int d)
    {
        // Same bitsliced form as sb0 with a different boolean network. x1 reads x2, and x3 reads
        // x1, so the order of assignments matters.
        int t1 = ~a;
        int t2 = b ^ a;
        int t4 = (t1 | t2) ^ d;
        int t5 = c ^ t4;
        x2 = t2 ^ t5;
        int t8 = (t2 & d) ^ t1;
        x1 = (x2 & t8) ^ t4;
        x3 = (a & t4) ^ (x1 | t5);
        x0 = x3 ^ (t8 ^ t5);
    }

    /**
     * Process one block of input from the array in and write it to 
     * the out array.
     *
     * @param in the array containing the input data.
     * @param inOff offset into the in array the data starts at.
     * @param out the array the output data will be copied into.
     * @param outOff the offset into the out array the output will start at.
     * @exception DataLengthException if there isn't enough data in in, or
     * space in out.
     * @exception IllegalStateException if the cipher isn't initialised.
     * @return the number of bytes processed and produced.
     */
    @Override
    public final int processBlock(byte[] in, int inOff, byte[] out, int outOff)
    {
        // Only init sets wKey, so this rejects use before init.
        if (wKey == null)
        {
            throw new IllegalStateException(getAlgorithmName() + " not initialised");
        }

        // A full 16 bytes must remain from inOff; inOff 8 with a 20-byte array fails because 24 >
        // 20.
        if ((inOff + (BLOCK_SIZE)) > in.length)
        {
            throw new DataLengthException("input buffer too short");
        }

        if ((outOff + (BLOCK_SIZE)) > out.length)
        {
            throw new OutputLengthException("output buffer too short");
        }

        if (forEncryption)
        {
            encryptBlock(in, inOff, out, outOff);
        }
        else
        {
            decryptBlock(in, inOff, out, outOff);
        }

        // Always 16: each call processes exactly one block.
        return BLOCK_SIZE;
    }

    @Override
    public String getAlgorithmName()
    {
        return "Serpent";
    }

    @Override
    public int getBlockSize()
    {
        return BLOCK_SIZE;
    }

    /**
     * Called from init to turn raw key bytes into the round-key array stored in wKey.
     */
    public abstract int[] makeWorkingKey(byte[] key);

    public static int rotateLeft(int x, int bits)
    {
        // Java masks int shift counts to five bits, so x >>> -bits equals x >>> (32 - bits);
        // rotateLeft(0x80000001, 1) is 0x00000003. For bits = 0 both shifts are 0 and x comes back
        // unchanged.
        return (x << bits) | (x >>> -bits);
    }

    public static int rotateRight(int x, int bits)
    {
        // Mirror of rotateLeft; rotateRight(0x00000003, 1) is 0x80000001.
        return (x >>> bits) | (x << -bits);
    }

    public final void sb1(int a, int b, int c, int d)
    {
        // x3 is built from x2 (through t8), and x1 from x3, so these assignments must keep their
        // order.
        int t2 = (~a) ^ b;
        int t5 = (a | t2) ^ c;
        x2 = d ^ t5;
        int t7 = b ^ (d | t2);
        int t8 = x2 ^ t2;
        x3 = (t5 & t7) ^ t8;
        int t11 = t7 ^ t5;
        x1 = x3 ^ t11;
        x0 = t5 ^ (t11 & t8);
    }

    public final void ib1(int a, int b, int c, int d)
    {
        // x0 and x2 both come from x1 through t10, so x1 has to be assigned first.
        int t1 = d ^ b;
        int t3 = a ^ (b & t1);
        int t4 = t1 ^ t3;
        x3 = c ^ t4;
        int t7 = b ^ (t1 & t3);
        x1 = t3 ^ (x3 | t7);
        int t10 = ~x1;
        int t11 = t7 ^ x3;
        x0 = t10 ^ t11;
        x2 = (t10 | t11) ^ t4;
    }

    public final void sb2(int a, int b, int c, int d)
    {
        // x3 and x2 both reuse x0, and x1 reuses x2 and x3, which fixes the order x0, x3, x2, x1.
        int t1 = ~a;
        int t2 = b ^ d;
        x0 = (c & t1) ^ t2;
        int t5 = c ^ t1;
        int t7 = b & (c ^ x0);
        x3 = t5 ^ t7;
        x2 = a ^ ((t7 | d) & (x0 | t5));
        x1 = x2 ^ (d | t1) ^ (t2 ^ x3);
    }

    public final void ib2(int a, int b, int c, int d)
    {
        // x3 is computed without x0; both then feed t12, which gives x1 and x2.
        int t1 = b ^ d;
        int t3 = a ^ c;
        int t4 = c ^ t1;
        x0 = (b & t4) ^ t3;
        x3 = (((a | ~t1) ^ d) | t3) ^ t1;
        int t11 = ~t4;
        int t12 = x3 | x0;
        x1 = t11 ^ t12;
        x2 = t12 ^ t3 ^ (d & t11);
    }

    public final void sb3(int a, int b, int c, int d)
    {
        // x0 needs t9 but not x2; t12 combines x0 and x2 and then feeds x1 and x3.
        int t1 = a ^ b;
        int t3 = a | d;
        int t4 = c ^ d;
        int t6 = (a & c) | (t1 & t3);
        x2 = t4 ^ t6;
        int t9 = t3 ^ b ^ t6;
        x0 = t1 ^ (t4 & t9);
        int t12 = x0 & x2;
        x1 = t9 ^ t12;
        x3 = (b | d) ^ (t4 ^ t12);
    }

    public final void ib3(int a, int b, int c, int d)
    {
        int t2 = b ^ c;
        int t4 = a ^ (b & t2);
        int t6 = d | t4;
        x0 = t2 ^ t6;
        int t9 = (t6 | t2) ^ d;
        x2 = c ^ t4 ^ t9;
        int t11 = (a | b) ^ t9;
        x3 = t4 ^ (x0 & t11);
        x1 = x3 ^ (t11 ^ x0);
    }

    public final void sb4(int a, int b, int c, int d)
    {
        // x0 is built from t3, and x2 reads x0 through t9; x1 is computed last from x2.
        int t1 = a ^ d;
        int t3 = c ^ (d & t1);
        int t4 = b | t3;
        x3 = t1 ^ t4;
        int t6 = ~b;
        x0 = (t1 | t6) ^ t3;
        int t9 = x0 & a;
        int t10 = t6 ^ t1;
        x2 = (t4 & t10) ^ t9;
        x1 = a ^ t3 ^ (t10 & x2);
    }

    public final void ib4(int a, int b, int c, int d)
    {
        int t3 = b ^ ((c | d) & a);
        int t5 = c ^ (a & t3);
        x1 = d ^ t5;
        int t7 = ~a;
        x3 = (t5 & x1) ^ t3;
        int t11 = d ^ (x1 | t7);
        x0 = x3 ^ t11;
        x2 = t7 ^ x1 ^ (t3 & t11);
    }

    public final void sb5(int a, int b, int c, int d)
    {
        // x0 comes first because x1, x2 and x3 all depend on it through t7 or t12.
        int t1 = ~a;
        int t2 = a ^ b;
        int t3 = a ^ d;
        x0 = c ^ t1 ^ (t2 | t3);
        int t7 = d & x0;
        x1 = t2 ^ x0 ^ t7;
        int t12 = t3 ^ (x0 | t1);
        x2 = (t2 | t7) ^ t12;
        x3 = (t12 & x1) ^ (b ^ t7);
    }

    public final void ib5(int a, int b, int c, int d)
    {
        int t1 = ~c;
        int t3 = (b & t1) ^ d;
        int t4 = a & t3;
        x3 = b ^ t1 ^ t4;
        int t7 = x3 | b;
        x1 = t3 ^ (a & t7);
        int t10 = d | a;
        x0 = t1 ^ t7 ^ t10;
        x2 = ((a ^ c) | t4) ^ (b & t10);
    }

    public final void sb6(int a, int b, int c, int d)
    {
        // x1 is computed first and feeds t8, from which x2, x0 and x3 follow.
        int t2 = a ^ d;
        int t3 = b ^ t2;
        int t5 = c ^ ((~a) | t2);
        x1 = b ^ t5;
        int t8 = (t2 | x1) ^ d;
        x2 = (t5 & t8) ^ t3;
        int t11 = t8 ^ t5;
        x0 = x2 ^ t11;
        x3 = (t11 & t3) ^ (~t5);
    }

    public final void ib6(int a, int b, int c, int d)
    {
        int t1 = ~a;
        int t2 = a ^ b;
        int t3 = c ^ t2;
        int t5 = (c | t1) ^ d;
        x1 = t3 ^ t5;
        int t8 = t2 ^ (t3 & t5);
        x3 = t5 ^ (b | t8);
        int t11 = b | x3;
        x0 = t8 ^ t11;
        x2 = (d & t1) ^ (t11 ^ t3);
    }

    public final void sb7(int a, int b, int c, int d)
    {
        // x3 and x2 both come before x0, which combines them with the complement of t11.
        int t1 = b ^ c;
        int t3 = (c & t1) ^ d;
        int t4 = a ^ t3;
        x1 = b ^ ((d | t1) & t4);
        int t8 = x1 | t3;
        x3 = (a & t4) ^ t1;
        int t11 = t8 ^ t4;
        x2 = t3 ^ (x3 & t11);
        x0 = (x3 & x2) ^ (~t11);
    }

    public final void ib7(int a, int b, int c, int d)
    {
        int t3 = (a & b) | c;
        int t4 = (a | b) & d;
        x3 = t3 ^ t4;
        int t7 = b ^ t4;
        x1 = ((x3 ^ (~d)) | t7) ^ a;
        x0 = t7 ^ c ^ (d | x1);
        x2 = (a & x3) ^ x0 ^ (t3 ^ x1);
    }

    /**
     * processBlock calls these after it has checked the key and both buffer lengths.
     */
    public abstract void encryptBlock(byte[] src, int srcOff, byte[] dst,
            int dstOff);

    public abstract void decryptBlock(byte[] src, int srcOff, byte[] dst,
            int dstOff);

    public final void linearTransform()
    {
        // Mixes the four words in place after an S-box layer with rotations by 13, 3, 1, 7, 5 and
        // 22 and XORs. The terms x0 << 3 and x1 << 7 are plain shifts that drop high bits, not
        // rotations.
        x0 = rotateLeft(x0, 13);
        x2 = rotateLeft(x2, 3);
        x1 = x1 ^ (x0) ^ (x2);
        x3 = x3 ^ (x2) ^ (x0 << 3);
        x1 = rotateLeft(x1, 1);
        x3 = rotateLeft(x3, 7);
        x0 = x0 ^ (x1) ^ (x3);
        x2 = x2 ^ (x3) ^ (x1 << 7);
        x0 = rotateLeft(x0, 5);
        x2 = rotateLeft(x2, 22);
    }

    public final void inverseLinearTransform()
    {
        // Runs the steps of linearTransform exactly in reverse. Repeating an XOR step undoes it
        // because the step only reads words it leaves unchanged, and each left rotation is undone
        // by a right rotation of the same amount. Reordering any two lines breaks the inverse.
        x2 = rotateRight(x2, 22);
        x0 = rotateRight(x0, 5);
        x2 = x2 ^ (x3) ^ (x1 << 7);
        x0 = x0 ^ (x1) ^ (x3);
        x3 = rotateRight(x3, 7);
        x1 = rotateRight(x1, 1);
        x3 = x3 ^ (x2) ^ (x0 << 3);
        x1 = x1 ^ (x0) ^ (x2);
        x2 = rotateRight(x2, 3);
        x0 = rotateRight(x0, 13);
    }
}
