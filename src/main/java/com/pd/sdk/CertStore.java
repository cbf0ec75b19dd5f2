/*
 * Holds a primary certificate list and an optional second list and, in buildStore, packs them into
 * a CMS OriginatorInfo wrapped in a CertificateCollection. The lists come from Bouncy Castle
 * stores through CertUtil, or from a single certificate holder.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.cms.OriginatorInfo;
import org.bouncycastle.util.Store;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;

public class CertStore
{
    public final List certs;
    public final List extraCerts;

    public CertStore(
        Store certs)
        throws CMSException
    {
        this(certs, null);
    }

    public CertStore(
        Store certs,
        Store extraCerts)
        throws CMSException
    {
        this.certs = CertUtil.readCerts(certs);

        // A null extra store leaves extraCerts null, and buildStore then passes null as the second
        // set.
        this.extraCerts = ((null != extraCerts) ? CertUtil.readExtraCerts(extraCerts) : null);
    }

    public CertStore(
        X509CertificateHolder    certHldr)
    {
        // Holds just the one certificate's ASN.1 structure, with no extra list.
        this.certs = new ArrayList(1);
        this.extraCerts = null;

        this.certs.add(certHldr.toASN1Structure());
    }

    public CertificateCollection buildStore()
    {
        if (extraCerts != null)
        {
            return new CertificateCollection(new OriginatorInfo(CertUtil.toList(certs), CertUtil.toList(extraCerts)));
        }
        return new CertificateCollection(new OriginatorInfo(CertUtil.toList(certs), null));
    }
}
