package com.pd.sdk;

/**
 * Called by generated record code before it builds records, to check the record runtime is the one
 * it was made for. This runtime has a single format, so there is nothing to check.
 */
public final class RecordStarter {

    private RecordStarter() {
    }

    public static void ensureReady() {
    }
}
