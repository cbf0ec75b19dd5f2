package com.pd.sdk;

/**
 * Implementations hand out the password as a char array.
 */
public interface PasswordProvider {
    /**
     * Returns the password.
     */
    char[] getPassword();
}
