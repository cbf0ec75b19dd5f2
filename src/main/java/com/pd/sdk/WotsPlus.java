/*
 * Runs Winternitz-style hash chains over 67 blocks of 32 bytes each, 2144 bytes in all. chainStep
 * is the core: it copies a block, then hashes it repeatedly through XmssParams.hash, using a fresh
 * seed block for each step. generatePublicKey and verify first fill the whole buffer through
 * initKeyState. sign and verify turn 32 input bytes into 64 base-16 digits plus 3 checksum digits,
 * and these digits set each chain's length.
 */
package com.pd.sdk;

public class WotsPlus
{
    public static final int MESSAGE_BYTES = 64;
    public static final int W = 16;
    public static final int CLEAR_FLAG_LOG_W = 4;
    /**
     * 67 chains × 32 bytes = 2144.
     */
    public static final int KEY_SIZE = 2144;
    /**
     * 64 message digits plus 3 checksum digits. The checksum is at most 64 × 15 = 960, which fits
     * in three 4-bit digits.
     */
    public static final int CHAIN_COUNT = 67;
    public static final int CHECKSUM_SHIFT = 7;

    public static void clearBytes(byte[] in, int inOff, int length)
    {
        for (int i = 0; i != length; i++)
        {
            in[inOff + i] = 0;
        }
    }

    public static void initKeyState(byte[] dst, int dstOff, byte[] x, int xOff)
    {
        // The region is zeroed first, so any bytes that fillFromSeed does not write are zero
        // rather than stale.
        clearBytes(dst, dstOff, KEY_SIZE);
        SeedExpander.fillFromSeed(dst, dstOff, KEY_SIZE, x, xOff);
    }

    // Copies a 32-byte block, then hashes it in place up to steps times (at most W).
    public static void chainStep(XmssParams params, byte[] S, int dstOff, byte[] src, int srcOff, byte[] seed, int seedOff, int steps)
    {
        for (int i = 0; i < 32; i++)
        {
            S[i + dstOff] = src[i + srcOff];
        }

        // Step iter reads the 32-byte seed block at seedOff + iter × 32, so 15 steps read 480 seed
        // bytes.
        for (int iter = 0; iter < steps && iter < W; iter++)
        {
            params.hash(S, dstOff, S, dstOff, seed, seedOff + iter * 32);
        }
    }

    public void generatePublicKey(XmssParams params, byte[] dst, int dstOff, byte[] wots, int wotsOff, byte[] seed, int seedOff)
    {
        int digestSize = 32;
        initKeyState(dst, dstOff, wots, wotsOff);
        for (int k = 0; k < CHAIN_COUNT; k++)
        {
            // Source and destination are the same block, so each of the 67 blocks is hashed 15
            // times in place.
            chainStep(params, dst, dstOff + k * digestSize, dst, dstOff + k * digestSize, seed, seedOff, W - 1);
        }
    }

    public void sign(XmssParams params, byte[] dest, byte[] sig, int sigOff, byte[] msg, byte[] seed)
    {
        int digestSize = 32;
        int B1, checksum = 0, key;
        int totalN = MESSAGE_BYTES;
        int[] kMsg = new int[CHAIN_COUNT];
        // Split the message into base-16 digits and append their checksum digits.
        for (int i = 0; i < totalN; i += 2)
        {
            // Low nibble first: byte 0xA3 gives digits 3 then 10 and adds 12 + 5 = 17 to the
            // checksum.
            kMsg[i] = msg[i / 2] & 0xf;
            B1 = (msg[i / 2] & 0xff) >>> CLEAR_FLAG_LOG_W;
            kMsg[i + 1] = B1;
            checksum += W - 1 - kMsg[i];
            checksum += W - 1 - kMsg[i + 1];
        }
        for (int i = totalN; i < CHAIN_COUNT; i++)
        {
            // Checksum digits also go out low nibble first: 960 = 0x3C0 gives 0, 12, 3.
            kMsg[i] = checksum & 0xf;
            checksum >>>= CLEAR_FLAG_LOG_W;
        }

        for (int i = 0; i < CHAIN_COUNT; i++)
        {
            key = kMsg[i];
            // Digit d starts at seed block d and runs 15 − d steps, so d = 15 copies the block
            // unhashed. dest is written from offset 0 whatever sigOff is.
            chainStep(params, dest, i * digestSize, sig, sigOff + i * digestSize, seed, key * digestSize, W - 1 - key);
        }
    }

    public void verify(XmssParams params, byte[] pk, int pkOff, byte[] sig, byte[] msg, byte[] seed)
    {
        int digestSize = 32;
        int B1, checksum = 0, key;
        int totalN = MESSAGE_BYTES;
        int[] kMsg = new int[CHAIN_COUNT];
        // Split the message into base-16 digits and append their checksum digits.
        for (int i = 0; i < totalN; i += 2)
        {
            kMsg[i] = sig[i / 2] & 0xf;
            B1 = (sig[i / 2] & 0xff) >>> CLEAR_FLAG_LOG_W;
            kMsg[i + 1] = B1;
            checksum += W - 1 - kMsg[i];
            checksum += W - 1 - kMsg[i + 1];
        }
        for (int i = totalN; i < CHAIN_COUNT; i++)
        {
            kMsg[i] = checksum & 0xf;
            checksum >>>= CLEAR_FLAG_LOG_W;
        }

        // Block i is then hashed kMsg[i] times using seed blocks from 0. Together with sign's 15 −
        // d steps starting at block d, the two cover seed blocks 0 to 14 once per chain.
        initKeyState(pk, pkOff, msg, 0);
        for (int i = 0; i < CHAIN_COUNT; i++)
        {
            key = kMsg[i];
            chainStep(params, pk, pkOff + i * digestSize, pk, pkOff + i * digestSize, seed, 0, key);
        }
    }
}
