/*
 * Declares an empty final class that holds no members.
 */
package com.pd.sdk;

public final class Flags {

}
