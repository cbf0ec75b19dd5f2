package com.pd.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.util.Store;

/**
 * Reads certificate stores into lists of ASN.1 structures and turns such lists into DER sets.
 */
public final class CertUtil {

    /**
     * The certificate structure of every X509CertificateHolder in the store.
     */
    public static List readCerts(Store certStore) throws CMSException {
        List certs = new ArrayList();
        try {
            for (Iterator it = certStore.getMatches(null).iterator(); it.hasNext();) {
                certs.add(((X509CertificateHolder) it.next()).toASN1Structure());
            }
            return certs;
        } catch (ClassCastException e) {
            throw new CMSException("error processing certs", e);
        }
    }

    /**
     * The revocation lists that go with the certificates: the structure of every X509CRLHolder in
     * the store.
     */
    public static List readExtraCerts(Store crlStore) throws CMSException {
        List crls = new ArrayList();
        try {
            for (Iterator it = crlStore.getMatches(null).iterator(); it.hasNext();) {
                crls.add(((X509CRLHolder) it.next()).toASN1Structure());
            }
            return crls;
        } catch (ClassCastException e) {
            throw new CMSException("error processing crls", e);
        }
    }

    /**
     * DER set of the list's elements.
     */
    public static ASN1Set toList(List objects) {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (Iterator it = objects.iterator(); it.hasNext();) {
            v.add((ASN1Encodable) it.next());
        }
        return new DERSet(v);
    }
}
