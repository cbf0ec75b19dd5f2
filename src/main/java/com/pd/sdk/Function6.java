package com.pd.sdk;

/**
 * Represents a function with six arguments.
 */
public interface Function6<T1, T2, T3, T4, T5, T6, R> extends Combiner {

    /**
     * Extends Combiner, so an implementation can be passed wherever a Combiner is expected.
     */
    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
}
