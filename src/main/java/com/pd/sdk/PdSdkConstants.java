/*
 * Declares no members; the class is final, yet its public constructor allows instances.
 */
package com.pd.sdk;

public final class PdSdkConstants {
    public PdSdkConstants() {
    }
}
