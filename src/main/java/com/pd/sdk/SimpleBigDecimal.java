/*
 * Fixed-point binary numbers: a BigInteger holds the value multiplied by 2^scale, so each step of
 * scale adds one fractional bit. Arithmetic between two instances requires equal scales, which
 * checkScale enforces, while the Integer-taking methods shift a plain BigInteger left by scale to
 * line it up. Every operation returns a new instance, except setScale at an unchanged scale, which
 * returns this.
 */
package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.math.ec.ECConstants;

public class SimpleBigDecimal
{
    public static final long ONE = 1;

    /**
     * value is stored as the already-scaled raw number, so value 6 with scale 2 means 6/4 = 1.5.
     */
    public SimpleBigDecimal(BigInteger value, int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException("scale may not be negative");
        }

        unscaledValue = value;
  this.scale = scale;
    }

    /**
     * Converts a whole number by shifting it left by scale, so 3 at scale 2 becomes raw 12, which
     * is 12/4.
     */
    public static SimpleBigDecimal ofInteger(BigInteger value, int scale)
    {
        return new SimpleBigDecimal(value.shiftLeft(scale), scale);
    }

    public BigInteger getIntegerPart()
    {
        // The arithmetic right shift floors toward negative infinity: raw -3 at scale 1 (-1.5)
        // gives -2, not -1.
        return unscaledValue.shiftRight(scale);
    }

    public SimpleBigDecimal add(SimpleBigDecimal b)
    {
        checkScale(b);
        return new SimpleBigDecimal(unscaledValue.add(b.unscaledValue), scale);
    }

    public SimpleBigDecimal addInteger(BigInteger b)
    {
        return new SimpleBigDecimal(unscaledValue.add(b.shiftLeft(scale)), scale);
    }

    public SimpleBigDecimal setScale(int newScale)
    {
        if (newScale < 0)
        {
            throw new IllegalArgumentException("scale may not be negative");
        }

        if (newScale == scale)
        {
            return this;
        }

        // A smaller newScale makes the shift count negative, which shifts right and drops low
        // bits: raw 7 at scale 3 (0.875) becomes raw 1 at scale 1 (0.5).
        return new SimpleBigDecimal(unscaledValue.shiftLeft(newScale - scale), newScale);
    }

    public final void checkScale(SimpleBigDecimal b)
    {
        if (scale != b.scale)
        {
            throw new IllegalArgumentException("Only SimpleBigDecimal of same scale allowed in arithmetic operations");
        }
    }

    public int compareTo(BigInteger val)
    {
        // Shifts val up to this scale so that the two raw values can be compared directly.
        return unscaledValue.compareTo(val.shiftLeft(scale));
    }

    /**
     * @return -1 for less than, 0 for equal, 1 for greater than.
     */
    public int compareTo(SimpleBigDecimal b)
    {
        checkScale(b);
        return unscaledValue.compareTo(b.unscaledValue);
    }

    /**
     * Calculates divide b
     * @return divide b according to scale
     */
    public SimpleBigDecimal divide(SimpleBigDecimal b)
    {
        checkScale(b);
        // Shifting the dividend first keeps the quotient at the same scale: 1.5 (raw 6) divided by
        // 2.0 (raw 8) at scale 2 gives 24/8 = 3, which is 0.75. BigInteger.divide drops the
        // remainder and throws on a zero divisor.
        BigInteger dividend = unscaledValue.shiftLeft(scale);
        return new SimpleBigDecimal(dividend.divide(b.unscaledValue), scale);
    }

    public SimpleBigDecimal divideByInteger(BigInteger b)
    {
        // Divides the raw value directly, so the scale is kept and BigInteger's truncation toward
        // zero applies.
        return new SimpleBigDecimal(unscaledValue.divide(b), scale);
    }

    public int getScale()
    {
        return scale;
    }

    public int intValue()
    {
        return getIntegerPart().intValue();
    }

    public SimpleBigDecimal multiply(SimpleBigDecimal b)
    {
        checkScale(b);
        // The raw product carries two scales' worth of fraction bits, so the result's scale is
        // doubled; two scale-2 values give a scale-4 result.
        return new SimpleBigDecimal(unscaledValue.multiply(b.unscaledValue), scale + scale);
    }

    public long longValue()
    {
        return getIntegerPart().longValue();
    }

    public SimpleBigDecimal multiplyByInteger(BigInteger b)
    {
        return new SimpleBigDecimal(unscaledValue.multiply(b), scale);
    }

    public SimpleBigDecimal negate()
    {
        return new SimpleBigDecimal(unscaledValue.negate(), scale);
    }


    /* 计算逻辑左移 */
    public SimpleBigDecimal shiftLeft(int n){
        return new SimpleBigDecimal(unscaledValue.shiftLeft(n), scale);
    }

    /**
     * Rounds half up to an integer.
     */
    public BigInteger roundToInteger()
    {
        // Builds one half (raw 1 at scale 1), widens it to this scale, adds it and then floors:
        // 2.5 (raw 5, scale 1) becomes 6 >> 1 = 3. At scale 0 the half shifts down to zero, so the
        // integer part is returned unchanged.
        SimpleBigDecimal addVal = new SimpleBigDecimal(ECConstants.ONE, 1).setScale(scale);
        return add(addVal).getIntegerPart();
    }

    public SimpleBigDecimal subtract(SimpleBigDecimal b)
    {
        // Goes through add, so the equal-scale check applies here as well.
        return add(b.negate());
    }

    public SimpleBigDecimal subtractInteger(BigInteger b)
    {
        return new SimpleBigDecimal(unscaledValue.subtract((b.shiftLeft(scale))), scale);
    }

    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof SimpleBigDecimal))
        {
            return false;
        }
        SimpleBigDecimal x = (SimpleBigDecimal)o;
        // Scale must match too, so raw 2 at scale 1 and raw 4 at scale 2 are not equal although
        // both mean 1.
        return unscaledValue.equals(x.unscaledValue) && (scale == x.scale);
    }

    public int hashCode()
    {
        return unscaledValue.hashCode() ^ scale;
    }

    public String toString()
    {
        /* 不需要小数位 */
        if (scale == 0)
        {
            return unscaledValue.toString();
        }
        /* 向下取整 */
        BigInteger integralPart = getIntegerPart();
        // The fraction digits are printed in binary, not decimal: raw 5 at scale 2 (1.25) gives
        // integer 1 and fraction 1, padded to "01", so the result is "1.01".
        BigInteger fractionalPart = unscaledValue.subtract(integralPart.shiftLeft(scale));

        /* 负数时取小数部分的补 */
        if (unscaledValue.signum() == -1)
        {
            // For negatives, the floored integer and the positive remainder are turned into a
            // magnitude: raw -3 at scale 1 gives integer -2 and remainder 1, which complements to
            // 1, and the integer is raised to -1, printing "-1.1".
            fractionalPart = ECConstants.ONE.shiftLeft(scale).subtract(fractionalPart);
        }
        if (integralPart.signum() == -1 && !fractionalPart.equals(ECConstants.ZERO))
        {
            integralPart = integralPart.add(ECConstants.ONE);
        }
        String strIntegralPart = integralPart.toString();
        char[] decimalChars = new char[scale];
        String strFractionalPart = fractionalPart.toString(2);
        int fractionalLength = strFractionalPart.length();
        int i = 0;
        // n is the number of leading zeros needed so the binary fraction fills exactly scale
        // places.
        int n = scale - fractionalLength;
        for (; i < n; ++i)
        {
            decimalChars[i]  = '0';
        }
        i = 0;
        for (; i < fractionalLength; ++i)
        {
            decimalChars[n + i] = strFractionalPart.charAt(i);
        }
        String tailingDecimal = new String(decimalChars);
        StringBuffer res = new StringBuffer(strIntegralPart);
        res.append(".");
        res.append(tailingDecimal);
        return res.toString();
    }

    public final BigInteger unscaledValue;
    public final int scale;
}
