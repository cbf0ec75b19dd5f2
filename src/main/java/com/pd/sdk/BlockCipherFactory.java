/*
 * Maps a key's size to the Camellia key-wrap algorithm identifier of matching strength, and
 * rejects any size other than 128, 192 or 256 bits.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ntt.NTTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.params.KeyParameter;

public class BlockCipherFactory {
    public static AlgorithmIdentifier createEngine(final KeyParameter keyParam) {
        // The key length is turned from bytes into bits: a 24-byte key gives 192 and selects the
        // 192-bit wrap identifier.
        final int length = keyParam.getKey().length * 8;
        ASN1ObjectIdentifier identifier;
        if (length == 128) {
            identifier = NTTObjectIdentifiers.id_camellia128_wrap;
        } else if (length == 192) {
            identifier = NTTObjectIdentifiers.id_camellia192_wrap;
        } else {
            if (length != 256) {
                throw new IllegalArgumentException("illegal keysize in Camellia");
            }
            identifier = NTTObjectIdentifiers.id_camellia256_wrap;
        }
        return new AlgorithmIdentifier(identifier);
    }
}
