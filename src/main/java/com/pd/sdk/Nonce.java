package com.pd.sdk;

/** The value a {@link NodeFactory} creates. */
public interface Nonce {
}
