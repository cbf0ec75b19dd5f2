package com.pd.sdk;

/**
 * A functional interface for lambdas that transform containers into other containers.
 */
public interface Transformer2 {
  /**
   * Single abstract method, so a lambda can implement it.
   */
  Container transform(Container container);
}
