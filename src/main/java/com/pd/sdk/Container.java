package com.pd.sdk;

/**
 * A container that a {@link Transformer2} turns into another container.
 */
public interface Container {
}
