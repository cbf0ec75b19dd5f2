/*
 * Reports every request token as unhandled, because canHandle always returns false.
 */
package com.pd.sdk;

public final class RequestChecker {

    public static boolean canHandle(final com.pd.sdk.RequestToken imageBuilder) {
        return false;
    }
}
