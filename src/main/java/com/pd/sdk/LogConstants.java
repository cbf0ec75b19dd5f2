/*
 * A final class with an empty body, declaring no constants or methods.
 */
package com.pd.sdk;

public final class LogConstants {
}
