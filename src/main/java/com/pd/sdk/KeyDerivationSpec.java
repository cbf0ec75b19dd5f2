/*
 * Password-based key spec that adds an algorithm identifier to PBEKeySpec's password, salt,
 * iteration count and key length in bits. isDefaultAlgorithm reports whether that identifier
 * equals HMAC-SHA1 with NULL parameters.
 */
package com.pd.sdk;

import javax.crypto.spec.PBEKeySpec;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class KeyDerivationSpec extends PBEKeySpec
{
    public static final AlgorithmIdentifier DEFAULT_ALGORITHM = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_hmacWithSHA1, DERNull.INSTANCE);
    public AlgorithmIdentifier algorithm;

    public KeyDerivationSpec(char[] password, byte[] salt, int iterations, int keySize, AlgorithmIdentifier algorithm)
    {
        super(password, salt, iterations, keySize);

        this.algorithm = algorithm;
    }

    public AlgorithmIdentifier getAlgorithm()
    {
        return algorithm;
    }

    public boolean isDefaultAlgorithm()
    {
        // A null algorithm yields false.
        return DEFAULT_ALGORITHM.equals(algorithm);
    }
}
