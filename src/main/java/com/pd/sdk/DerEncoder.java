package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * DER 编码器。
 */
public class DerEncoder {

    /**
     * 编码密钥信息。
     *
     * @param algorithmId  算法标识符
     * @param keyInfo      密钥信息
     * @return             DER 编码后的密钥信息，失败时返回 null
     */
    public static byte[] encodeKeyInfo(AlgorithmIdentifier algorithmId, ASN1Encodable keyInfo) {
        // Any exception, including one from a null keyInfo, becomes a null return, so callers must
        // check for null.
        try {
            SubjectPublicKeyInfo publicKeyInfo = new SubjectPublicKeyInfo(algorithmId, keyInfo.toASN1Primitive());
            return encodeDer(publicKeyInfo);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 编码 DER 格式数据。
     *
     * @param keyInfoObject  DER 数据对象
     * @return               DER 格式数据，失败时返回 null
     */
    public static byte[] encodeDer(SubjectPublicKeyInfo keyInfoObject) {
        try {
            // The "DER" encoding is named explicitly, so the output is the single canonical DER
            // form.
            return keyInfoObject.getEncoded("DER");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 编码密钥对信息。
     *
     * @param algorithmId  算法标识符
     * @param keyPair      密钥对信息
     * @return             DER 编码后的密钥对信息，失败时返回 null
     */
    public static byte[] encodeKeyPair(AlgorithmIdentifier algorithmId, ASN1Encodable keyPair) {
        try {
            // keyPair is wrapped as given, while encodeKeyInfo first converts its element with
            // toAsn1Primitive.
            PrivateKeyInfo sequence = new PrivateKeyInfo(algorithmId, keyPair);
            return encodeDerSequence(sequence);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 编码密钥字节数组。
     *
     * @param algorithmId  算法标识符
     * @param keyBytes     密钥字节数组
     * @return             DER 编码后的密钥字节数组，失败时返回 null
     */
    public static byte[] encodeKeyBytes(AlgorithmIdentifier algorithmId, byte[] keyBytes) {
        try {
            PrivateKeyInfo sequence = new PrivateKeyInfo(algorithmId, new DEROctetString(keyBytes));
            return encodeDerSequence(sequence);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 编码 DER 序列。
     *
     * @param sequence  DER 序列对象
     * @return          DER 序列数据，失败时返回 null
     */
    public static byte[] encodeDerSequence(PrivateKeyInfo sequence) {
        try {
            return sequence.getEncoded("DER");
        } catch (Exception e) {
            return null;
        }
    }
}
