/*
 * Arithmetic on one element of the binary field behind the sect233 curves. Each operation
 * delegates to a SecT233Field routine on the four-limb array and wraps a freshly created result
 * array in a new element. No method here writes to an existing element's array, and negate is the
 * only one that returns this.
 */
package com.pd.sdk;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.custom.sec.SecT233Field;
import org.bouncycastle.math.raw.Nat256;
import org.bouncycastle.util.Arrays;

/**
 * Element of F(2^233) with the reduction trinomial x^233 + x^74 + 1, held in four 64-bit limbs
 * with the least significant bit in bit 0 of x[0].
 */
public class Sect233k1FieldElement extends ECFieldElement.AbstractF2m {
    public long[] x;

    public Sect233k1FieldElement(BigInteger x) {
        // Accepts 0 up to 2^233 - 1, rejecting negatives and values over 233 bits, so the limbs
        // always start as a reduced element.
        if (x == null || x.signum() < 0 || x.bitLength() > 233) {
            throw new IllegalArgumentException("x value invalid for Sect233k1FieldElement");
        }
        this.x = SecT233Field.fromBigInteger(x);
    }

    /**
     * Keeps the given array itself rather than a copy, so the caller must not change it
     * afterwards; it is expected to hold four limbs.
     */
    public Sect233k1FieldElement(long[] x) {
        this.x = x;
    }

    @Override
    public boolean isOne() {
        return Nat256.isOne64(x);
    }

    @Override
    public boolean isZero() {
        return Nat256.isZero64(x);
    }

    @Override
    public boolean testBitZero() {
        return (x[0] & 1L) != 0L;
    }

    @Override
    public BigInteger toBigInteger() {
        return Nat256.toBigInteger64(x);
    }

    @Override
    public String getFieldName() {
        return "SecT233Field";
    }

    @Override
    public int getFieldSize() {
        return 233;
    }

    @Override
    public ECFieldElement add(ECFieldElement b) {
        long[] z = Nat256.create64();
        // The cast means both operands must be elements of this class; any other ECFieldElement
        // type throws ClassCastException.
        SecT233Field.add(x, ((Sect233k1FieldElement) b).x, z);
        return new Sect233k1FieldElement(z);
    }

    @Override
    public ECFieldElement addOne() {
        long[] z = Nat256.create64();
        SecT233Field.addOne(x, z);
        return new Sect233k1FieldElement(z);
    }

    @Override
    public ECFieldElement subtract(ECFieldElement b) {
        // In characteristic 2, subtraction is the same XOR as addition.
        return add(b);
    }

    @Override
    public ECFieldElement multiply(ECFieldElement b) {
        long[] z = Nat256.create64();
        SecT233Field.multiply(x, ((Sect233k1FieldElement) b).x, z);
        return new Sect233k1FieldElement(z);
    }

    @Override
    public ECFieldElement divide(ECFieldElement b) {
        return multiply(b.invert());
    }

    @Override
    public ECFieldElement negate() {
        // Every element is its own negative in characteristic 2.
        return this;
    }

    @Override
    public ECFieldElement square() {
        long[] z = Nat256.create64();
        SecT233Field.square(x, z);
        return new Sect233k1FieldElement(z);
    }

    @Override
    public ECFieldElement invert() {
        long[] z = Nat256.create64();
        SecT233Field.invert(x, z);
        return new Sect233k1FieldElement(z);
    }

    @Override
    public ECFieldElement sqrt() {
        long[] z = Nat256.create64();
        SecT233Field.sqrt(x, z);
        return new Sect233k1FieldElement(z);
    }

    @Override
    public boolean equals(Object other) {
        // Equal when all four limbs match.
        return other == this || other instanceof Sect233k1FieldElement && Nat256.eq64(x, ((Sect233k1FieldElement) other).x);
    }

    @Override
    public int hashCode() {
        return 2330074 ^ Arrays.hashCode(x, 0, 4);
    }
}
