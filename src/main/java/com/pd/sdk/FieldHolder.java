/*
 * Arithmetic on elements of the P-224 prime field, plugged into Bouncy Castle's field element
 * type. Each arithmetic operation allocates a fresh 7-word array with Nat224.create, runs the
 * matching SecP224R1Field routine on this value and the other operand's value, and wraps the
 * result, so neither operand's array is written. Inversion and square root go through BigInteger
 * and a SecP224R1FieldElement, then back into this class. Operands of add, subtract and multiply
 * must be instances of this class, or the cast throws ClassCastException.
 */
package com.pd.sdk;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.custom.sec.SecP224R1Field;
import org.bouncycastle.math.ec.custom.sec.SecP224R1FieldElement;
import org.bouncycastle.math.raw.Nat224;
import org.bouncycastle.util.Arrays;

/**
 * Element of the prime field of P-224, held in seven 32-bit words, least significant first.
 */
public class FieldHolder extends ECFieldElement.AbstractFp {
    public static final BigInteger Q = SecP224R1FieldElement.Q;

    /**
     * Little-endian 32-bit words; the array constructor stores the caller's array as given, with
     * no length or range check.
     */
    public int[] value;

    public FieldHolder(BigInteger x) {
        // Only 0 <= x < Q is accepted, so x = Q or x = -1 throws instead of being reduced.
        if (x == null || x.signum() < 0 || x.compareTo(Q) >= 0) {
            throw new IllegalArgumentException("x value invalid for FieldHolder");
        }
        this.value = SecP224R1Field.fromBigInteger(x);
    }

    public FieldHolder(int[] value) {
        this.value = value;
    }

    @Override
    public boolean isZero() {
        return Nat224.isZero(value);
    }

    @Override
    public boolean isOne() {
        return Nat224.isOne(value);
    }

    @Override
    public boolean testBitZero() {
        return Nat224.getBit(value, 0) == 1;
    }

    @Override
    public BigInteger toBigInteger() {
        return Nat224.toBigInteger(value);
    }

    @Override
    public String getFieldName() {
        return "SecP224R1Field";
    }

    @Override
    public int getFieldSize() {
        // Q has bit length 224, so this returns 224.
        return Q.bitLength();
    }

    @Override
    public ECFieldElement add(ECFieldElement b) {
        int[] z = Nat224.create();
        SecP224R1Field.add(value, ((FieldHolder) b).value, z);
        return new FieldHolder(z);
    }

    @Override
    public ECFieldElement addOne() {
        int[] z = Nat224.create();
        SecP224R1Field.addOne(value, z);
        return new FieldHolder(z);
    }

    @Override
    public ECFieldElement subtract(ECFieldElement b) {
        int[] z = Nat224.create();
        SecP224R1Field.subtract(value, ((FieldHolder) b).value, z);
        return new FieldHolder(z);
    }

    @Override
    public ECFieldElement multiply(ECFieldElement b) {
        int[] z = Nat224.create();
        SecP224R1Field.multiply(value, ((FieldHolder) b).value, z);
        return new FieldHolder(z);
    }

    @Override
    public ECFieldElement divide(ECFieldElement b) {
        return multiply(b.invert());
    }

    @Override
    public ECFieldElement negate() {
        int[] z = Nat224.create();
        SecP224R1Field.negate(value, z);
        return new FieldHolder(z);
    }

    @Override
    public ECFieldElement square() {
        int[] z = Nat224.create();
        SecP224R1Field.square(value, z);
        return new FieldHolder(z);
    }

    @Override
    public ECFieldElement invert() {
        // Round-trips through BigInteger on both sides of Bouncy Castle's own inverse.
        return new FieldHolder(new SecP224R1FieldElement(toBigInteger()).invert().toBigInteger());
    }

    /**
     * Returns null when this element has no square root.
     */
    @Override
    public ECFieldElement sqrt() {
        ECFieldElement root = new SecP224R1FieldElement(toBigInteger()).sqrt();
        return root == null ? null : new FieldHolder(root.toBigInteger());
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when all seven stored words match exactly.
        return other == this || other instanceof FieldHolder && Nat224.eq(value, ((FieldHolder) other).value);
    }

    @Override
    public int hashCode() {
        // XORs the modulus hash with a hash of the same seven words that equals compares, so equal
        // elements hash the same.
        return Q.hashCode() ^ Arrays.hashCode(value, 0, 7);
    }
}
