package com.pd.sdk;

import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * PrivateKeyInfo to ContentInfo encoder.
 */
public class PrivateKeyInfoEncoder
{
    public PrivateKeyInfo privateKeyInfo;

    /**
     * Base constructor.
     *
     * @param privateKeyInfo PrivateKeyInfo structure to be wrapped.
     */
    public PrivateKeyInfoEncoder(
        PrivateKeyInfo privateKeyInfo)
    {
        this.privateKeyInfo = privateKeyInfo;
    }

    /**
     * Base constructor.
     *
     * @param privateKeyInfoEncoding the encoding of a PrivateKeyInfo structure to be wrapped.
     */
    public PrivateKeyInfoEncoder(
        byte[] privateKeyInfoEncoding)
    {
        this(PrivateKeyInfo.getInstance(privateKeyInfoEncoding));
    }

    /**
     * Return a ContentInfo holding the wrapped encoding of the private key info.
     *
     * @param wrapper the wrapper producing the content for ContentInfo.
     * @return a ContentInfo
     */
    public PKCS8EncryptedPrivateKeyInfo encode(
        StreamWrapper wrapper)
    {
        try
        {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            OutputStream out = wrapper.wrapStream(bOut);

            out.write(privateKeyInfo.getEncoded());

            // Closed before toByteArray so the wrapper writes its final bytes into bOut.
            out.close();

            // The wrapper's reader and the wrapped bytes form the AlgorithmIdentifier inside the
            // ContentInfo.
            return new PKCS8EncryptedPrivateKeyInfo(new EncryptedPrivateKeyInfo(wrapper.getReader(), bOut.toByteArray()));
        }
        catch (IOException e)
        {
            // Any IOException becomes an unchecked exception; the original cause is not attached.
            throw new IllegalStateException("cannot encode privateKeyInfo");
        }
    }
}
