/*
 * Converts an X509CertSelector's issuer, serial number and optional subject key identifier into a
 * KeyWrapper. It uses the three-argument constructor only when a subject key identifier is set.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x500.X500Name;

import java.io.IOException;
import java.security.cert.X509CertSelector;

public class CertSelectorConverter {
    public KeyWrapper toCertId(X509CertSelector cert)
    {
        try
        {
            if (cert.getSubjectKeyIdentifier() != null)
            {
                // The selector holds the identifier as a DER OCTET STRING, so it is unwrapped to
                // its raw octets.
                return new KeyWrapper(
                        X500Name.getInstance(cert.getIssuerAsBytes()),
                        cert.getSerialNumber(),
                        ASN1OctetString.getInstance(cert.getSubjectKeyIdentifier()).getOctets());

            }
            else
            {
                return new KeyWrapper(X500Name.getInstance(cert.getIssuerAsBytes()), cert.getSerialNumber());
            }
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("unable to convert issuer: " + e.getMessage());
        }
    }

}
