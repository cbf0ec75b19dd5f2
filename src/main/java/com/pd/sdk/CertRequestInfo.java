/*
 * Decodes an ASN.1 sequence into public fields by position and type, and encodes those fields
 * back. The constructor walks the sequence with one running index and picks each optional element
 * by its runtime type. A leading integer becomes the version. A time value after the first Time
 * becomes a second time. An untagged element becomes the entries sequence, and a tagged one
 * becomes the extensions. toASN1Primitive writes the non-null fields in the same order, so its
 * output can be passed back to the constructor. Entries become Attribute objects only when read,
 * either lazily through an Enumeration or all at once as an array.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.Time;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * ASN.1 structure read from a sequence of three to seven elements: an optional version,
 * an algorithm, a name, a value, an optional second value, an optional sequence of
 * entries and optional extensions tagged [0].
 */
public class CertRequestInfo extends ASN1Object {
    public ASN1Integer version;
    public AlgorithmIdentifier algorithm;
    public X500Name name;
    /**
     * Required Time, read right after the name; the optional second Time goes to attrCert.
     */
    public Time serialNumber;
    public Time attrCert;
    public ASN1Sequence attributes;
    public Extensions trailer;

    /**
     * Converts each element to an Attribute only when nextElement is called, so a malformed entry
     * throws during iteration rather than when the enumeration is created.
     */
    public class WrappedEnumeration implements Enumeration {
        public final Enumeration enumeration;
        public WrappedEnumeration(Enumeration enumeration) {
            this.enumeration = enumeration;
        }
        @Override
        public boolean hasMoreElements() {
            return enumeration.hasMoreElements();
        }

        @Override
        public Object nextElement() {
            return Attribute.getInstance(enumeration.nextElement());
        }
    }

    /**
     * Returned when no entries sequence was parsed, so callers can iterate without a null check.
     */
    public class EmptyEnumeration implements Enumeration {

        @Override
        public boolean hasMoreElements() {
            return false;
        }

        @Override
        public Object nextElement() {
            throw new NoSuchElementException("Empty Enumeration");
        }
    }

    /**
     * Entry view over a two- or three-element sequence: an integer at 0, a Time at 1 and optional
     * extensions at 2. Each getter parses its element on every call, except the extensions, which
     * are cached.
     */
    public static class Attribute extends ASN1Object {
        public ASN1Sequence sequence;
        public Extensions optionalValue;

        public Attribute(ASN1Sequence sequence) {
            if (sequence.size() < 2 || sequence.size() > 3) {
                throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
            }
            this.sequence = sequence;
        }

        public static Attribute getInstance(final Object obj) {
            if (obj instanceof Attribute) {
                return (Attribute) obj;
            }

            // A null input gives null rather than an exception; any other object must be accepted
            // by ASN1Sequence.getInstance and then pass the size check.
            return obj != null ? new Attribute(ASN1Sequence.getInstance(obj)) : null;
        }

        @Override
        public ASN1Primitive toASN1Primitive() {
            return sequence;
        }

        public Extensions getOptionalValue() {
            // Parsed at most once when present; with two elements this stays null and each call
            // checks the size again.
            if (optionalValue == null && sequence.size() == 3) {
                optionalValue = Extensions.getInstance(sequence.getObjectAt(2));
            }

            return optionalValue;
        }

        public Time getValueNumber() {
            return Time.getInstance(sequence.getObjectAt(1));
        }

        public ASN1Integer getTag() {
            return ASN1Integer.getInstance(sequence.getObjectAt(0));
        }

        public boolean hasOptionalValue() {
            return sequence.size() == 3;
        }
    }

    public CertRequestInfo(ASN1Sequence seq) {
        int index = 0;
        // Three is the smallest layout (algorithm, name, time, no version); seven leaves room for
        // every optional element.
        if (seq.size() < 3 || seq.size() > 7) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        // The version is recognised only by its type, so when the first element is not an integer,
        // parsing starts directly at the algorithm.
        if (seq.getObjectAt(index) instanceof ASN1Integer) {
            this.version = ASN1Integer.getInstance(seq.getObjectAt(index++));
        } else {
            this.version = null;
        }

        this.algorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(index++));
        this.name = X500Name.getInstance(seq.getObjectAt(index++));
        this.serialNumber = Time.getInstance(seq.getObjectAt(index++));
        // Each optional step tests index < size first, because the earlier elements may already
        // have used up the sequence; e.g. a 3-element input without a version reaches here with
        // index 3 and skips the rest.
        if (index < seq.size() && (seq.getObjectAt(index) instanceof ASN1UTCTime
                || seq.getObjectAt(index) instanceof ASN1GeneralizedTime
                || seq.getObjectAt(index) instanceof Time)) {
            attrCert = Time.getInstance(seq.getObjectAt(index++));
        }

        // Any untagged element at this point is taken as the entries sequence;
        // ASN1Sequence.getInstance throws if it cannot be read as one.
        if (index < seq.size() && !(seq.getObjectAt(index) instanceof ASN1TaggedObject)) {
            this.attributes = ASN1Sequence.getInstance(seq.getObjectAt(index++));
        }

        if (index < seq.size() && seq.getObjectAt(index) instanceof ASN1TaggedObject) {
            // Unwrapped as an explicit tag, matching the explicit [0] that toASN1Primitive writes;
            // the index is not advanced because nothing is read after this.
            this.trailer = Extensions.getInstance(ASN1Sequence.getInstance((ASN1TaggedObject) seq.getObjectAt(index), true));
        }
    }

    public static CertRequestInfo getInstance(final ASN1TaggedObject tagObj, final boolean explicit) {
        // Unwraps the tagged object as a sequence using the explicit flag, then parses it through
        // the Object overload.
        return getInstance(ASN1Sequence.getInstance(tagObj, explicit));
    }

    public static CertRequestInfo getInstance(final Object obj) {
        if (obj instanceof CertRequestInfo) {
            return (CertRequestInfo) obj;
        }

        return obj != null ? new CertRequestInfo(ASN1Sequence.getInstance(obj)) : null;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // Elements are added in the order the constructor reads them, and null fields are skipped,
        // so the result decodes back to the same fields.
        ASN1EncodableVector v = new ASN1EncodableVector();
        if (version != null) {
            v.add(version);
        }

        v.add(algorithm);
        v.add(name);
        v.add(serialNumber);
        if (attrCert != null) {
            v.add(attrCert);
        }

        if (attributes != null) {
            v.add(attributes);
        }

        if (trailer != null) {
            // A DERTaggedObject built from only a tag number and an object is explicit, which is
            // what the constructor expects when it unwraps [0].
            v.add(new DERTaggedObject(0, trailer));
        }

        return new DERSequence(v);
    }

    public Extensions getTrailer() {
        return trailer;
    }

    public X500Name getIssuer() {
        return name;
    }

    public Enumeration getAttributeEnumeration() {
        if (attributes == null) {
            return new EmptyEnumeration();
        }

        return new WrappedEnumeration(attributes.getObjects());
    }

    public Time getExtraNumber() {
        return attrCert;
    }

    /**
     * Unlike the enumeration, this converts every entry up front, so a bad entry throws here; a
     * missing entries sequence gives an empty array, not null.
     */
    public Attribute[] getAttributeArray() {
        if (attributes == null) {
            return new Attribute[0];
        }

        int count = attributes.size();
        Attribute[] attributeArray = new Attribute[count];

        for (int i = 0; i < count; i++) {
            attributeArray[i] = Attribute.getInstance(attributes.getObjectAt(i));
        }

        return attributeArray;
    }

    public Time getSerialNumber() {
        return serialNumber;
    }

    public AlgorithmIdentifier getAlgorithm() {
        return algorithm;
    }

    /**
     * @return version, or null when the sequence has none.
     */
    public ASN1Integer getVersion() {
        return version;
    }

    /**
     * @return the version number (1 when no version is present).
     */
    public int getVersionNumber() {
        // The stored integer is offset by one: no version and an encoded 0 both give 1, and an
        // encoded 2 gives 3.
        return version == null ? 1 : version.getValue().intValue() + 1;
    }
}
