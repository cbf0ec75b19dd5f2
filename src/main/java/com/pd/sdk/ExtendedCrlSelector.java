/*
 * Filters X509 CRLs with checks added on top of the standard X509CRLSelector criteria: whether the
 * CRL number extension is present or absent, an upper bound on that number, and an exact byte
 * match on the authority key identifier extension. match rejects anything that is not an X509CRL,
 * runs these extra checks in order, and only then defers to the inherited checks. fromSelector
 * copies the standard criteria from a plain selector, and clone builds on it to carry the extra
 * settings too. The CRL-typed match overload forwards to the Object-typed one, so both selector
 * interfaces apply the same rules.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Selector;
import org.bouncycastle.x509.X509AttributeCertificate;
import org.bouncycastle.x509.extension.X509ExtensionUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.CRL;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLSelector;

public class ExtendedCrlSelector
        extends X509CRLSelector
        implements Selector
{

    /**
     * Copies only the standard criteria; the extra flags, limit and key identifier keep their
     * defaults on the new selector.
     */
    public static ExtendedCrlSelector fromSelector(X509CRLSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("cannot create from null selector");
        }
        ExtendedCrlSelector sel = new ExtendedCrlSelector();
        sel.setCertificateChecking(selector.getCertificateChecking());
        sel.setDateAndTime(selector.getDateAndTime());
        try {
            sel.setIssuerNames(selector.getIssuerNames());
        } catch (IOException e) {
            // setIssuerNames fails on names that cannot be parsed; that checked exception is
            // rethrown unchecked with the same message.
            throw new IllegalArgumentException(e.getMessage());
        }
        sel.setIssuers(selector.getIssuers());
        sel.setMaxCRLNumber(selector.getMaxCRL());
        sel.setMinCRLNumber(selector.getMinCRL());
        return sel;
    }

    public boolean mustHaveCrlNumber = false;
    /**
     * If this and mustHaveCrlNumber are both true, every CRL is rejected, because one of the two
     * checks fails whether or not the number exists.
     */
    public boolean mustNotHaveCrlNumber = false;
    /**
     * Null means no bound; CRLs without a CRL number skip the bound even when it is set.
     */
    public BigInteger maxCrlNumberLimit = null;
    /**
     * Compared byte for byte with the raw value returned by getExtensionValue, which is still
     * wrapped in its DER OCTET STRING.
     */
    public byte[] authorityKeyIdentifier = null;
    /**
     * When false, the authority key identifier is ignored entirely.
     */
    public boolean matchAuthorityKeyIdentifier = false;
    public X509AttributeCertificate extensionMatcher;

    public void setExtensionMatcher(X509AttributeCertificate exthandler) {
        this.extensionMatcher = exthandler;
    }

    public X509AttributeCertificate getExtensionMatcher() {
        return extensionMatcher;
    }

    @Override
    public boolean match(Object crl)
    {
        if (!(crl instanceof X509CRL)) {
            return false;
        }

        X509CRL xcrl = (X509CRL) crl;
        ASN1Integer crlNumber;
        try {
            // getExtensionValue returns the value wrapped in an OCTET STRING; fromExtensionValue
            // unwraps it before it is parsed as an integer.
            byte[] crlnumberOctet = xcrl.getExtensionValue(Extension.cRLNumber.getId());
            crlNumber = crlnumberOctet != null
                    ? ASN1Integer.getInstance(X509ExtensionUtil.fromExtensionValue(crlnumberOctet))
                    : null;
        } catch (Exception e) {
            // A malformed CRL number extension makes the CRL a non-match rather than raising an
            // error.
            return false;
        }
        if (isMustHaveCrlNumber())
        {
            if (crlNumber == null)
            {
                return false;
            }
        }

        if (isMustNotHaveCrlNumber())
        {
            if (crlNumber != null)
            {
                return false;
            }
        }

        if (crlNumber != null && (maxCrlNumberLimit != null))
        {
            // compareTo returns 1 only when the number is strictly greater, so the limit is
            // inclusive: with a limit of 5, CRL number 5 passes and 6 fails.
            if ((crlNumber.getValue().compareTo(maxCrlNumberLimit)) == 1)
            {
                return false;
            }
        }

        if (matchAuthorityKeyIdentifier)
        {
            byte[] bytes = xcrl.getExtensionValue(Extension.authorityKeyIdentifier.getId());
            // With no expected identifier, only CRLs that lack the extension can match.
            if (authorityKeyIdentifier == null && bytes != null)
            {
                return false;
            }

            // A CRL without the extension yields null bytes, which never equal a non-null expected
            // identifier, so it is rejected.
            if (authorityKeyIdentifier != null && !Arrays.areEqual(bytes, authorityKeyIdentifier))
            {
                return false;
            }
        }

        // The inherited checks for issuers, date, CRL number range and certificate run only after
        // all extra checks pass.
        return super.match(xcrl);
    }

    public byte[] getAuthorityKeyIdentifier()
    {
        // Returns a copy, and the setter below stores a copy, so callers cannot reach the array
        // held here through these methods.
        return Arrays.clone(authorityKeyIdentifier);
    }

    public boolean isMustNotHaveCrlNumber()
    {
        return mustNotHaveCrlNumber;
    }

    public BigInteger getMaxCrlNumberLimit()
    {
        return maxCrlNumberLimit;
    }

    public boolean isMustHaveCrlNumber()
    {
        return mustHaveCrlNumber;
    }

    public boolean isMatchAuthorityKeyIdentifier()
    {
        return matchAuthorityKeyIdentifier;
    }

    public void setMustNotHaveCrlNumber(boolean mustNotHaveCrlNumber)
    {
        this.mustNotHaveCrlNumber = mustNotHaveCrlNumber;
    }

    public void setMustHaveCrlNumber(boolean mustHaveCrlNumber)
    {
        this.mustHaveCrlNumber = mustHaveCrlNumber;
    }

    public void setAuthorityKeyIdentifier(byte[] authorityKeyIdentifier)
    {
        this.authorityKeyIdentifier = Arrays.clone(authorityKeyIdentifier);
    }

    public void setMaxCrlNumberLimit(BigInteger maxCrlNumberLimit)
    {
        this.maxCrlNumberLimit = maxCrlNumberLimit;
    }

    public void setMatchAuthorityKeyIdentifier(boolean matchAuthorityKeyIdentifier)
    {
        this.matchAuthorityKeyIdentifier = matchAuthorityKeyIdentifier;
    }

    @Override
    public Object clone()
    {
        // Reuses fromSelector for the standard criteria and then copies the extra settings; only
        // the key identifier array is duplicated, the other references are shared.
        ExtendedCrlSelector selector = ExtendedCrlSelector.fromSelector(this);
        selector.mustHaveCrlNumber = mustHaveCrlNumber;
        selector.mustNotHaveCrlNumber = mustNotHaveCrlNumber;
        selector.maxCrlNumberLimit = maxCrlNumberLimit;
        selector.extensionMatcher = extensionMatcher;
        selector.matchAuthorityKeyIdentifier = matchAuthorityKeyIdentifier;
        selector.authorityKeyIdentifier = Arrays.clone(authorityKeyIdentifier);
        return selector;
    }

    @Override
    public boolean match(CRL crl) {
        // The cast selects the Object overload above instead of calling this method again.
        return match((Object) crl);
    }
}
