package com.pd.sdk;

public interface SizedSource extends Digest {

    /**
     * Adds a count to Digest. Implementations decide what is counted.
     */
    int count();
}
