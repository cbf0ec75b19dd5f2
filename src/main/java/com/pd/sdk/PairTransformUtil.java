/*
 * Performs McEliece CCA2 private-key decoding over GF(2) vectors. splitAndTransform undoes the
 * key's permutation, computes the syndrome with the parity-check matrix, decodes the error vector
 * with the Goppa code, and returns the corrected data part along with the error. combine merges
 * two vectors through a matrix product and an addition.
 */
package com.pd.sdk;

import org.bouncycastle.pqc.crypto.mceliece.McElieceCCA2PrivateKeyParameters;
import org.bouncycastle.pqc.math.linearalgebra.GF2Matrix;
import org.bouncycastle.pqc.math.linearalgebra.GF2Vector;
import org.bouncycastle.pqc.math.linearalgebra.GF2mField;
import org.bouncycastle.pqc.math.linearalgebra.GoppaCode;
import org.bouncycastle.pqc.math.linearalgebra.Permutation;
import org.bouncycastle.pqc.math.linearalgebra.PolynomialGF2mSmallM;

public final class PairTransformUtil {

    public static GF2Vector[] splitAndTransform(McElieceCCA2PrivateKeyParameters exprSource, GF2Vector expr) {
        int depth = exprSource.getK();
        Permutation key = exprSource.getP();
        GF2mField scope = exprSource.getField();
        PolynomialGF2mSmallM innerGuard = exprSource.getGoppaPoly();
        GF2Matrix factory = exprSource.getH();
        PolynomialGF2mSmallM[] vars = exprSource.getQInv();

        // Multiplying by the inverse permutation returns the vector to the code's own coordinate
        // order.
        GF2Vector body = (GF2Vector) expr.multiply(key.computeInverse());
        GF2Vector built = (GF2Vector) factory.rightMultiply(body);
        // Syndrome decoding of the product with H recovers the error vector in that same order.
        GF2Vector wrapperExpr = GoppaCode.syndromeDecode(built, scope, innerGuard, vars);

        // Addition in GF(2) is XOR, so adding the error cancels it before the permutation is
        // applied again.
        GF2Vector left = (GF2Vector) body.add(wrapperExpr).multiply(key);
        GF2Vector right = (GF2Vector) wrapperExpr.multiply(key);
        // Keeps the rightmost k positions of the corrected codeword, where k comes from the key.
        GF2Vector truncatedLeft = left.extractRightVector(depth);
        return new GF2Vector[] { truncatedLeft, right };
    }

    public static GF2Vector combine(LogEntryConfig config, GF2Vector left, GF2Vector right) {
        // Multiplies left by the matrix from config.getBounds() in left compact form, then XORs in
        // right.
        return (GF2Vector) config.getBounds().leftMultiplyLeftCompactForm(left).add(right);
    }
}
