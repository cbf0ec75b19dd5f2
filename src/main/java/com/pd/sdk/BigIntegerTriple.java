/*
 * Holds three BigInteger coordinates as mutable public fields, with equality over all three values
 * and a hash made from their combined hashes.
 */
package com.pd.sdk;

import java.math.BigInteger;

public class BigIntegerTriple
{

    public BigInteger coordZ;

    public BigInteger coordX;

    public BigInteger coordY;

    public BigIntegerTriple(BigInteger coordX,
            BigInteger coordY,
            BigInteger coordZ)
    {
        this.coordZ = coordZ;

        this.coordX = coordX;

        this.coordY = coordY;
    }

    public BigInteger getCoordZ()
    {
        return coordZ;
    }

    public BigInteger getCoordX()
    {
        return coordX;
    }

    public BigInteger getCoordY()
    {
        return coordY;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other instanceof BigIntegerTriple) {
            BigIntegerTriple otherTrip = ((BigIntegerTriple)other);

            return coordZ.equals(otherTrip.coordZ) &&
                    coordX.equals(otherTrip.coordX) &&
                    coordY.equals(otherTrip.coordY);
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // XOR ignores order, so (1, 2, 3) and (3, 2, 1) get the same hash; equals still tells them
        // apart because it compares each coordinate by name.
        return coordZ.hashCode() ^ coordX.hashCode() ^ coordY.hashCode();
    }
}
