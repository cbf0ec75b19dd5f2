/*
 * An empty final class that declares no fields or methods.
 */
package com.pd.sdk;

public final class CameraConstants {
}
