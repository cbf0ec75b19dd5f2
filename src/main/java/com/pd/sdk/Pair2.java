package com.pd.sdk;

public class Pair2 {
    public AlgorithmIdentifier2 first;
    public Object second;

    public Pair2(AlgorithmIdentifier2 first, Object second) {
        this.first = first;
        this.second = second;
    }

    public AlgorithmIdentifier2 getFirst() {
        return this.first;
    }

    public Object getSecond() {
        return this.second;
    }

    /**
     * Stores the array reference itself, not a copy.
     */
    public Pair2(AlgorithmIdentifier2 first, byte[] authPath) {
        this.first = first ;
        this.second = authPath;
    }
    /**
     * Leaves first null, so callers of getFirst must handle null.
     */
    public Pair2(Object second) {
        this.first = null ;
        this.second = second;
    }
}
