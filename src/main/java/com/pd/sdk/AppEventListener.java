package com.pd.sdk;

/**
 * The app's listener for app-wide events.
 */
public class AppEventListener {
}
