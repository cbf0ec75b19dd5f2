/*
 * Declares an interface with no methods or constants of its own.
 */
package com.pd.sdk;

public interface Combiner {


}
