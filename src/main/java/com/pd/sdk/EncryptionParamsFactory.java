/*
 * Holds one integer of bit flags and serializes it as an ASN.1 BIT STRING through the Bouncy
 * Castle ASN1Object encoding path. The value lives in a public mutable field and is read only at
 * encoding time.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;

/**
 * 由整数标志位构成的 ASN.1 对象。
 */
public class EncryptionParamsFactory extends ASN1Object{

    /**
     * Each constant is a single distinct bit, so several can be combined with bitwise OR into one
     * value; 32768 is bit 15.
     */
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_16 = 16;
    public static final int FLAG_32 = 32;
    public static final int FLAG_32768 = 32768;

    public static final int FLAG_64 = 64;
    public static final int FLAG_128 = 128;

    /**
     * 标志位的值。
     */
    public int keySize;

    /**
     * 创建对象。
     *
     * @param size 标志位的值
     */
    public EncryptionParamsFactory(int size) {
        this.keySize = size;
    }

    /**
     * 转换为 ASN.1 基本类型。
     *
     * @return ASN.1 基本类型
     */
    @Override
    public ASN1Primitive toASN1Primitive() {
        // The stored field is read here, so any change made to keySize after construction shows up
        // in the encoding.
        DERBitString keySizePair = new DERBitString(keySize);
        return keySizePair.toASN1Primitive();
    }

}
