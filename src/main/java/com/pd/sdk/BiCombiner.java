package com.pd.sdk;

/**
 * Generic producer of outputs from receiving two inputs.
 */
public interface BiCombiner<T1, T2, R> extends Combiner {
    /**
     * Combine two input objects to produce a single output.
     *
     * @param t1 the first object containing data for the output.
     * @param t2 the second object containing data for the output.
     * @return a single combined output.
     */
    R combine(T1 t1, T2 t2);
}
