/*
 * Declares the abstract React Native module "BiologicalModule", with calls to read biometric info,
 * start biometric authentication and cancel it. Subclasses do the work and settle the Promise of
 * each call.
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

public abstract class NativeBiologicalModuleSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "BiologicalModule";

  public NativeBiologicalModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void getInfo(ReadableMap page, Promise promise);

  /**
   * Authenticate and cancel are separate bridge calls, each with its own page map and Promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void authenticateBiological(ReadableMap page, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void cancelAuthenticateBiological(ReadableMap page, Promise promise);
}
