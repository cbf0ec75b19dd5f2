/*
 * Arithmetic on elements of the P-521 prime field, plugged into Bouncy Castle's field element
 * type. Each arithmetic operation allocates a fresh 17-word array, runs the matching
 * SecP521R1Field routine on this value and the other operand's value, and wraps the result, so
 * neither operand's array is written. Inversion and square root go through BigInteger and a
 * SecP521R1FieldElement, then back into this class. Operands of add, subtract and multiply must be
 * instances of this class, or the cast throws ClassCastException.
 */
package com.pd.sdk;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.custom.sec.SecP521R1Field;
import org.bouncycastle.math.ec.custom.sec.SecP521R1FieldElement;
import org.bouncycastle.math.raw.Nat;
import org.bouncycastle.util.Arrays;

/**
 * Element of the prime field of P-521 (q = 2^521 - 1), held in 17 32-bit words, least significant
 * first.
 */
public class FieldElement extends ECFieldElement.AbstractFp {
    public static final BigInteger Q = SecP521R1FieldElement.Q;

    /**
     * Little-endian 32-bit words; the array constructor stores the caller's array as given, with
     * no length or range check.
     */
    public int[] value;

    public FieldElement(BigInteger x) {
        // Only 0 <= x < Q is accepted, so x = Q or x = -1 throws instead of being reduced.
        if (x == null || x.signum() < 0 || x.compareTo(Q) >= 0) {
            throw new IllegalArgumentException("x value invalid for FieldElement");
        }
        this.value = SecP521R1Field.fromBigInteger(x);
    }

    public FieldElement(int[] value) {
        this.value = value;
    }

    @Override
    public boolean isZero() {
        return Nat.isZero(17, value);
    }

    @Override
    public boolean isOne() {
        return Nat.isOne(17, value);
    }

    @Override
    public boolean testBitZero() {
        return Nat.getBit(value, 0) == 1;
    }

    @Override
    public BigInteger toBigInteger() {
        return Nat.toBigInteger(17, value);
    }

    @Override
    public String getFieldName() {
        return "SecP521R1Field";
    }

    @Override
    public int getFieldSize() {
        // Q has bit length 521, so this returns 521.
        return Q.bitLength();
    }

    @Override
    public ECFieldElement add(ECFieldElement b) {
        int[] z = Nat.create(17);
        SecP521R1Field.add(value, ((FieldElement) b).value, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement addOne() {
        int[] z = Nat.create(17);
        SecP521R1Field.addOne(value, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement subtract(ECFieldElement b) {
        int[] z = Nat.create(17);
        SecP521R1Field.subtract(value, ((FieldElement) b).value, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement multiply(ECFieldElement b) {
        int[] z = Nat.create(17);
        SecP521R1Field.multiply(value, ((FieldElement) b).value, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement divide(ECFieldElement b) {
        return multiply(b.invert());
    }

    @Override
    public ECFieldElement negate() {
        int[] z = Nat.create(17);
        SecP521R1Field.negate(value, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement square() {
        int[] z = Nat.create(17);
        SecP521R1Field.square(value, z);
        return new FieldElement(z);
    }

    @Override
    public ECFieldElement invert() {
        // Round-trips through BigInteger on both sides of Bouncy Castle's own inverse.
        return new FieldElement(new SecP521R1FieldElement(toBigInteger()).invert().toBigInteger());
    }

    /**
     * Returns null when this element has no square root.
     */
    @Override
    public ECFieldElement sqrt() {
        ECFieldElement root = new SecP521R1FieldElement(toBigInteger()).sqrt();
        return root == null ? null : new FieldElement(root.toBigInteger());
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when all 17 stored words match exactly.
        return other == this || other instanceof FieldElement && Nat.eq(17, value, ((FieldElement) other).value);
    }

    @Override
    public int hashCode() {
        // XORs the modulus hash with a hash of the same 17 words that equals compares, so equal
        // elements hash the same.
        return Q.hashCode() ^ Arrays.hashCode(value, 0, 17);
    }
}
