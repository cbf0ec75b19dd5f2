package com.pd.sdk;

/**
 * A value obtained from a {@link ValueSource}.
 */
public interface SourceValue {
}
