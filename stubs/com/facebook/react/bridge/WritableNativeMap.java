// Stand-in for React Native's WritableNativeMap: here a plain Java map, with no native side.
package com.facebook.react.bridge;

public class WritableNativeMap extends JavaOnlyMap {
}
