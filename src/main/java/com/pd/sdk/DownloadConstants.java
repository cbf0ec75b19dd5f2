/*
 * Declares an empty final class with no constants defined yet.
 */
package com.pd.sdk;

public final class DownloadConstants {
}
