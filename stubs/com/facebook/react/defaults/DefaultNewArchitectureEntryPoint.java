// Stand-in for React Native's DefaultNewArchitectureEntryPoint: there is no native runtime to load.
package com.facebook.react.defaults;

public class DefaultNewArchitectureEntryPoint {
    public static void load() {
    }
}
