package com.pd.sdk;

/**
 * A value held by a {@link FourTuple}.
 */
public interface TupleValue {
}
