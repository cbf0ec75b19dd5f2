package com.pd.sdk;

import java.math.BigInteger;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.math.Primes;
import org.bouncycastle.math.ec.WNafUtil;

/**
 * Builds an RSA key pair from the parameters passed to handle; getResponse requires handle to have
 * been called first.
 */
public class RsaKeyPairGenerator
    implements MessageHandler
{
    public static final BigInteger ONE = BigInteger.valueOf(1);
    public RSAKeyGenerationParameters keyParams;

    public RsaKeyPairGenerator()
    {
    }

    /*
     * calculate the number of Miller-Rabin iterations used to test the primes for primality.
     */
    public static int getMillerRabinRounds(int bits, int certainty)
    {
        // Larger numbers need fewer rounds for the same certainty. Example: 2048 bits at certainty
        // 130 gives 4 + (130 - 128 + 1) / 2 = 5.
        int rounds = 0;

        if (bits >= 1536)
        {
            if (certainty <= 100)
            {
                rounds = 3;
            }
            else if (certainty <= 128)
            {
                rounds = 4;
            }
            else
            {
                rounds = 4 + (certainty - 128 + 1) / 2;
            }
        }
        else if (bits >= 1024)
        {
            if (certainty <= 100)
            {
                rounds = 4;
            }
            else if (certainty <= 112)
            {
                rounds = 5;
            }
            else
            {
                rounds = 5 + (certainty - 112 + 1) / 2;
            }
        }
        else if (bits >= 512)
        {
            if (certainty <= 80)
            {
                rounds = 5;
            }
            else if (certainty <= 100)
            {
                rounds = 7;
            }
            else
            {
                rounds = 7 + (certainty - 100 + 1) / 2;
            }
        }
        else
        {
            if (certainty <= 80)
            {
                rounds = 40;
            }
            else
            {
                rounds = 40 + (certainty - 80 + 1) / 2;
            }

        }

        return rounds;
    }

    @Override
    public void handle(KeyGenerationParameters param)
    {
        // Throws ClassCastException if the request is not an RsaKeyGenParameters.
        this.keyParams = (RSAKeyGenerationParameters)param;
    }

    @Override
    public AsymmetricCipherKeyPair getResponse()
    {
        int strength = keyParams.getStrength();
        // For strength 2048: p 1024 bits, q 1024, minimumLength max(924, 682) = 924, extraSteps
        // 512. For 1025, p gets the extra bit: 513 and 512.
        int pBitlength = (strength + 1) / 2;
        int qBitlength = strength - pBitlength;
        int minimumLength = strength / 2 - 100;

        if (minimumLength < strength / 3)
        {
            minimumLength = strength / 3;
        }

        int extraSteps = strength >> 2;
        BigInteger lower = BigInteger.valueOf(2).pow(strength / 2);
        // Each prime squared must reach 2^(strength-1), which keeps p*q close to the full
        // strength.
        BigInteger squaredBound = ONE.shiftLeft(strength - 1);
        BigInteger minDiff = ONE.shiftLeft(minimumLength);

        AsymmetricCipherKeyPair result = null;

        boolean done = false;
        nextExponent:
        while (!done)
        {
            // The exponent is read again on every pass, so a retry after a small d uses the same e
            // unless the parameters change.
            BigInteger e = keyParams.getPublicExponent();

            for (; ; )
            {
                // generate p, prime and (p-1) relatively prime to e
                BigInteger p1 = generatePrime(pBitlength, e, squaredBound);

                for (; ; )
                {
                    BigInteger q1 = generatePrime(qBitlength, e, squaredBound);

                    // p and q must not lie too close to each other
                    BigInteger pSubQ = p1.subtract(q1).abs();
                    if (pSubQ.bitLength() < minimumLength || pSubQ.compareTo(minDiff) <= 0)
                    {
                        continue;
                    }

                    // calculate the modulus
                    BigInteger modulus = p1.multiply(q1);

                    // A short modulus keeps the larger prime as p1 and draws a new q.
                    if (modulus.bitLength() != strength)
                    {
                        p1 = p1.max(q1);
                        continue;
                    }

                    // the modulus needs a minimum NAF weight, otherwise start again with a new p
                    if (WNafUtil.getNafWeight(modulus) < extraSteps)
                    {
                        break;
                    }

                    // p is the larger prime, q the smaller one
                    BigInteger p, q;
                    if (p1.compareTo(q1) < 0)
                    {
                        p = q1;
                        q = p1;
                    }
                    else
                    {
                        p = p1;
                        q = q1;
                    }

                    BigInteger pSub1 = p.subtract(ONE);
                    BigInteger qSub1 = q.subtract(ONE);
                    BigInteger gcd = pSub1.gcd(qSub1);
                    // This is lcm(p-1, q-1); dividing before multiplying keeps the intermediate
                    // product smaller. e is invertible mod lcm because generatePrime rejects any
                    // prime whose p-1 shares a factor with e.
                    BigInteger lcm = pSub1.divide(gcd).multiply(qSub1);

                    // calculate the private exponent
                    BigInteger d = e.modInverse(lcm);

                    // d must exceed 2^(strength / 2), otherwise start again with a new exponent
                    if (d.compareTo(lower) > 0)
                    {
                        //
                        // calculate the CRT factors
                        //
                        BigInteger dP = d.remainder(pSub1);
                        BigInteger dQ = d.remainder(qSub1);
                        // qInv is q^-1 mod p, with p the larger prime as the CRT parameters
                        // expect.
                        BigInteger qInv = q.modInverse(p);

                        result = new AsymmetricCipherKeyPair(new RSAKeyParameters(false, modulus, e), new RSAPrivateCrtKeyParameters(modulus, e, d, p, q, dP, dQ, qInv));
                        done = true;
                    }

                    // Reached whether or not d was accepted; the loops end only when done is true,
                    // otherwise fresh p and q are drawn.
                    continue nextExponent;
                }
            }
        }

        return result;
    }


    /**
     * Generate a probable prime suitable for use as an RSA prime.
     *
     * @param bitLength the required bit length for the generated prime
     * @param e         the RSA public exponent
     * @param sqrdBound the lower bound for the square of the prime candidate
     * @return a prime p, with (p-1) sharing no factors with e and p * p >= sqrdBound.
     */
    public BigInteger generatePrime(int bitLength, BigInteger e, BigInteger sqrdBound)
    {
        // The prime search gives up after 5 * bitLength candidates, for example 5120 for 1024
        // bits. The IllegalStateException then propagates out of getResponse.
        int maxLength = bitLength * 5;

        for (int count = 0; count != maxLength; ++count)
        {
            // This BigInteger constructor already returns a probable prime of exactly bitLength
            // bits; isProbablePrime then applies the configured round count.
            BigInteger pCand = new BigInteger(bitLength, 1, keyParams.getRandom());

            // Cheap early rejection: if pCand mod e is 1, e divides pCand-1 and the gcd check
            // below would fail anyway.
            if (pCand.mod(e).equals(ONE))
            {
                continue;
            }

            // the square of the candidate must reach the bound
            if (pCand.multiply(pCand).compareTo(sqrdBound) < 0)
            {
                continue;
            }

            if (!isProbablePrime(pCand))
            {
                continue;
            }

            if (!e.gcd(pCand.subtract(ONE)).equals(ONE))
            {
                continue;
            }


            return pCand;
        }

        throw new IllegalStateException("unable to generate prime number for RSA key");
    }


    public boolean isProbablePrime(BigInteger x)
    {
        int iterations = getMillerRabinRounds(x.bitLength(), keyParams.getCertainty());

        // Trial division by small factors runs first because it is far cheaper than Miller-Rabin.
        return !Primes.hasAnySmallFactors(x) && Primes.isMRProbablePrime(x, keyParams.getRandom(), iterations);
    }

}
