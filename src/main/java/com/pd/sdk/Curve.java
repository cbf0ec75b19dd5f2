/*
 * Ties this package's curves to BouncyCastle. There are two abstract bases, one over binary fields
 * and one over prime fields. Each turns the protected hooks of ECCurve into public abstract
 * factory methods: cloning a curve, the default multiplier, raw points with and without projective
 * zs, and cache-safe lookup tables. Raw points made through these hooks are always passed
 * compressed = false. toFieldElement just forwards to ECCurve.fromBigInteger.
 */
package com.pd.sdk;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECLookupTable;
import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.ECPoint;

/**
 * An elliptic curve of this package. The nested bases sit on BouncyCastle's binary-field and
 * prime-field curves and map its hooks onto the methods the concrete curves implement.
 */
public interface Curve {

    ECFieldElement fromBigInteger(BigInteger x);

    ECFieldElement toFieldElement(BigInteger x);

    /**
     * Curve over F(2^m) with the reduction polynomial x^m + x^k3 + x^k2 + x^k1 + 1.
     */
    abstract class ECCurveConfig extends ECCurve.AbstractF2m implements Curve {

        protected ECCurveConfig(int m, int k1, int k2, int k3) {
            super(m, k1, k2, k3);
        }

        /**
         * Whatever newCurve returns must also be an ECCurve, because cloneCurve casts it; any
         * other Curve would throw ClassCastException.
         */
        public abstract Curve newCurve();

        public abstract ECMultiplier newCoordinateFactory();

        public abstract ECPoint createPoint(ECFieldElement x, ECFieldElement y, boolean compressed);

        public abstract ECPoint createProjectivePoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs, boolean compressed);

        public abstract BatchTable createLookupTable(ECPoint[] points, int off, int len);

        /**
         * True only when the curve was built with a cofactor, since getCofactor returns null
         * otherwise.
         */
        public boolean supportsCofactors() {
            return getCofactor() != null;
        }

        /**
         * Compares exactly against the stored cofactor. For example, a curve whose cofactor is 2
         * gives true for 2 and false for 4. With no cofactor the result is false.
         */
        public boolean isValidCofactor(int cofactor) {
            return getCofactor() != null && getCofactor().equals(BigInteger.valueOf(cofactor));
        }

        @Override
        public ECFieldElement toFieldElement(BigInteger x) {
            return fromBigInteger(x);
        }

        @Override
        protected ECCurve cloneCurve() {
            return (ECCurve) newCurve();
        }

        @Override
        protected ECMultiplier createDefaultMultiplier() {
            return newCoordinateFactory();
        }

        @Override
        protected ECPoint createRawPoint(ECFieldElement x, ECFieldElement y) {
            return createPoint(x, y, false);
        }

        @Override
        protected ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
            return createProjectivePoint(x, y, zs, false);
        }

        @Override
        public ECLookupTable createCacheSafeLookupTable(ECPoint[] points, int off, int len) {
            // BatchTable has to be assignable to ECLookupTable for this return to compile, so the
            // table built by the subclass is what BouncyCastle uses for constant-time point
            // lookups.
            return createLookupTable(points, off, len);
        }
    }

    /**
     * Curve over the prime field of order q.
     */
    abstract class CurveBaseImpl extends ECCurve.AbstractFp implements Curve {

        protected CurveBaseImpl(BigInteger q) {
            super(q);
        }

        public abstract Curve createCurve();

        /**
         * Overloads the protected two-argument hook. The override below calls this one with
         * compressed = false.
         */
        public abstract ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, boolean compressed);

        public abstract ECPoint createRawPointWithZs(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs, boolean compressed);

        public abstract BatchTable createBatchTable(ECPoint[] points, int off, int len);

        @Override
        public ECFieldElement toFieldElement(BigInteger x) {
            return fromBigInteger(x);
        }

        @Override
        protected ECCurve cloneCurve() {
            // As in the binary-field base, createCurve must return an ECCurve or this cast fails.
            return (ECCurve) createCurve();
        }

        @Override
        protected ECPoint createRawPoint(ECFieldElement x, ECFieldElement y) {
            return createRawPoint(x, y, false);
        }

        @Override
        protected ECPoint createRawPoint(ECFieldElement x, ECFieldElement y, ECFieldElement[] zs) {
            return createRawPointWithZs(x, y, zs, false);
        }

        @Override
        public ECLookupTable createCacheSafeLookupTable(ECPoint[] points, int off, int len) {
            return createBatchTable(points, off, len);
        }
    }
}
