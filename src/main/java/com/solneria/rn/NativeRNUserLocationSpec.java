/*
 * Declares the abstract React Native module "RNUserLocation", with a single bridge call that
 * returns the user's location through a Promise.
 */
package com.solneria.rn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeRNUserLocationSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "RNUserLocation";

  public NativeRNUserLocationSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Takes a page map from JavaScript, and the subclass settles the Promise with the location or an
   * error.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void getUserLocation(ReadableMap page, Promise promise);
}
