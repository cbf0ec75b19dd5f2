package com.pd.sdk;

/**
 * Declares a final class with no fields, constructors or methods of its own.
 */
public final class EmptyStub6 {
}
