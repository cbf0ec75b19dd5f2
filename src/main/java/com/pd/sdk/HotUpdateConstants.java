/*
 * Empty final class; no constants or methods are declared in it.
 */
package com.pd.sdk;

public final class HotUpdateConstants {
}
