/*
 * An empty final class; it declares no fields or methods.
 */
package com.pd.sdk;

public final class ReactNativeConstants {

}
