package com.pd.sdk;

import java.io.IOException;
import java.security.cert.X509CertSelector;

public class CertSelectorConverter {
    /**
     * Uses the issuer and serial number, adding the subject key identifier only when one is set.
     * An issuer parse IOException becomes IllegalArgumentException.
     */
    public CertId toCertId(X509CertSelector cert)
    {
        try
        {
            if (cert.getSubjectKeyIdentifier() != null)
            {
                return new CertId(
                        IssuerName.parse(cert.getIssuerAsBytes()),
                        cert.getSerialNumber(),
                        Asn1OctetStringParser.getInstance(cert.getSubjectKeyIdentifier()).getOctets());

            }
            else
            {
                return new CertId(IssuerName.parse(cert.getIssuerAsBytes()), cert.getSerialNumber());
            }
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("unable to convert issuer: " + e.getMessage());
        }
    }

}
