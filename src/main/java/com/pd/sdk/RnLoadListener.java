package com.pd.sdk;

/**
 * Told when the React Native bundle has loaded; set on ReactNativeManager.
 */
public class RnLoadListener {
}
