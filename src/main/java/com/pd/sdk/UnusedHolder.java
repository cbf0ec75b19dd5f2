package com.pd.sdk;

/**
 * An empty type without members.
 */
public final class UnusedHolder {
}
