/*
 * Represents an element of the 163-bit binary field used by the SEC sect163 curves, stored as an
 * array of 64-bit limbs. Every arithmetic step is delegated to Bouncy Castle's SecT163Field and
 * Nat192 helpers. Most operations allocate a fresh limb array, fill it through the helper and wrap
 * it in a new element. Operands of add, multiply and the product forms must also be
 * SecT163FieldElement, because their limbs are read by cast. Subtraction and negation reduce to
 * addition and identity, because the field has characteristic two.
 */
package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.custom.sec.SecT163Field;
import org.bouncycastle.math.raw.Nat192;
import org.bouncycastle.util.Arrays;


public class SecT163FieldElement extends BinaryFieldElement {
    /**
     * Three longs from Nat192.create64 with the lowest limb first; 3 × 64 = 192 bits holds the
     * 163-bit value.
     */
    public long[] limbs;

    public int getM() {
        return 163;
    }

    @Override
    public boolean testBitZero() {
        // Limbs are little-endian, so bit zero of the element is the lowest bit of limbs[0].
        return (limbs[0] & 1) != 0;
    }

    @Override
    public BigInteger toBigInteger() {
        return Nat192.toBigInteger64(limbs);
    }

    @Override
    public String getFieldName() {
        return "SecT163Field";
    }

    @Override
    public int getFieldSize() {
        return 163;
    }

    /**
     * getK1 to getK3 return 3, 6 and 7, the middle exponents of the sect163 reduction polynomial
     * x^163 + x^7 + x^6 + x^3 + 1.
     */
    public int getK1() {
        return 3;
    }

    public int getK2() {
        return 6;
    }

    public int getK3() {
        return 7;
    }

    public SecT163FieldElement(BigInteger x) {
        // Rejects null, negative and oversized input: 2^163 − 1 has bitLength 163 and passes,
        // while 2^163 has bitLength 164 and throws.
        if (x == null || x.signum() < 0 || x.bitLength() > 163) {
            throw new IllegalArgumentException("x value invalid for SecT163FieldElement");
        }
        limbs = SecT163Field.fromBigInteger(x);
    }

    public SecT163FieldElement() {
        limbs = Nat192.create64();
    }

    public SecT163FieldElement(long[] limbs) {
        // The array is stored as given, not copied, so later writes by the caller change this
        // element.
        this.limbs = limbs;
    }

    @Override
    public boolean isZero() {
        return Nat192.isZero64(limbs);
    }

    @Override
    public boolean isOne() {
        return Nat192.isOne64(limbs);
    }

    @Override
    public ECFieldElement add(ECFieldElement b) {
        long[] z = Nat192.create64();
        // A b of any other ECFieldElement type fails here with ClassCastException.
        SecT163Field.add(limbs, ((SecT163FieldElement) b).limbs, z);
        return new SecT163FieldElement(z);
    }

    @Override
    public ECFieldElement addOne() {
        long[] z = Nat192.create64();
        SecT163Field.addOne(limbs, z);
        return new SecT163FieldElement(z);
    }

    @Override
    public ECFieldElement subtract(ECFieldElement b) {
        // Addition and subtraction are the same in F2m
        return add(b);
    }

    @Override
    public ECFieldElement multiply(ECFieldElement b) {
        long[] z = Nat192.create64();
        SecT163Field.multiply(limbs, ((SecT163FieldElement) b).limbs, z);
        return new SecT163FieldElement(z);
    }

    @Override
    public ECFieldElement multiplyPlusProduct(ECFieldElement b, ECFieldElement x, ECFieldElement y) {
        return multiplyPlusProductReduced(b, x, y);
    }

    @Override
    public ECFieldElement divide(ECFieldElement b) {
        return multiply(b.invert());
    }

    @Override
    public ECFieldElement negate() {
        // In characteristic two, −a equals a, so the element itself is returned.
        return this;
    }

    @Override
    public ECFieldElement square() {
        long[] z = Nat192.create64();
        SecT163Field.square(limbs, z);
        return new SecT163FieldElement(z);
    }

    @Override
    public ECFieldElement squareMinusProduct(ECFieldElement x, ECFieldElement y) {
        // Minus and plus coincide in this field, so a² − xy is computed as a² + xy.
        return squarePlusProduct(x, y);
    }

    @Override
    public ECFieldElement squarePlusProduct(ECFieldElement x, ECFieldElement y) {
        long[] ax = limbs, xx = ((SecT163FieldElement) x).limbs, yx = ((SecT163FieldElement) y).limbs;
        // a² and x·y are accumulated unreduced in a double-width buffer and reduced only once, at
        // the end.
        long[] tt = Nat192.createExt64();
        SecT163Field.squareAddToExt(ax, tt);
        SecT163Field.multiplyAddToExt(xx, yx, tt);
        long[] z = Nat192.create64();
        SecT163Field.reduce(tt, z);
        return new SecT163FieldElement(z);
    }

    @Override
    public ECFieldElement squarePow(int pow) {
        // A pow below 1 returns this unchanged; pow 0 matches a^(2^0) = a, and negative values are
        // treated the same way.
        if (pow < 1) {
            return this;
        }

        long[] z = Nat192.create64();
        SecT163Field.squareN(limbs, pow, z);
        return new SecT163FieldElement(z);
    }

    @Override
    public ECFieldElement invert() {
        long[] z = Nat192.create64();
        SecT163Field.invert(limbs, z);
        return new SecT163FieldElement(z);
    }

    @Override
    public ECFieldElement sqrt() {
        long[] z = Nat192.create64();
        SecT163Field.sqrt(limbs, z);
        return new SecT163FieldElement(z);
    }

    @Override
    public int bitLength() {
        // Converts through BigInteger on every call, so the result is the position of the highest
        // set bit.
        return toBigInteger().bitLength();
    }

    public int getLowestK() {
        return 3;
    }

    @Override
    public ECFieldElement multiplyPlusProductReduced(ECFieldElement b, ECFieldElement x, ECFieldElement y) {
        // Computes a·b + x·y the same way: both products go into one extended buffer, followed by
        // a single reduction.
        long[] ax = limbs, bx = ((SecT163FieldElement) b).limbs, xx = ((SecT163FieldElement) x).limbs, yx = ((SecT163FieldElement) y).limbs;
        long[] tt = Nat192.createExt64();
        SecT163Field.multiplyAddToExt(ax, bx, tt);
        SecT163Field.multiplyAddToExt(xx, yx, tt);
        long[] z = Nat192.create64();
        SecT163Field.reduce(tt, z);
        return new SecT163FieldElement(z);
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares limb values, so distinct objects holding the same field value are
        // equal.
        return this == other || other instanceof SecT163FieldElement && Nat192.eq64(limbs, ((SecT163FieldElement) other).limbs);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three limbs, consistent with the limb-wise equals above.
        return 163763 ^ Arrays.hashCode(limbs, 0, 3);
    }
}
