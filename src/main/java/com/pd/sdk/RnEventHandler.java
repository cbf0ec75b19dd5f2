package com.pd.sdk;

/**
 * Handles errors raised inside React Native; set on ReactNativeManager.
 */
public class RnEventHandler implements ExceptionHandler {
}
