/*
 * Holds an AlgorithmIdentifier and an untyped second value in public mutable fields. For byte
 * arrays the byte[] constructor is chosen over the Object one, and both store the value the same
 * way. The single-argument constructor leaves first null.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class Pair2 {
    public AlgorithmIdentifier first;
    public Object second;

    public Pair2(AlgorithmIdentifier first, Object second) {
        this.first = first;
        this.second = second;
    }

    public AlgorithmIdentifier getFirst() {
        return this.first;
    }

    public Object getSecond() {
        return this.second;
    }

    public Pair2(AlgorithmIdentifier first, byte[] authPath) {
        this.first = first ;
        this.second = authPath;
    }
    public Pair2(Object second) {
        this.first = null ;
        this.second = second;
    }
}
