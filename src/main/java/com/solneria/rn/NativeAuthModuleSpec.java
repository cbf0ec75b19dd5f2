/*
 * Declares the abstract React Native module registered as "AuthModule", which gives JavaScript ID
 * card OCR, bank card OCR and liveness recognition. Each method ends with a Promise that the
 * subclass must resolve or reject.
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

public abstract class NativeAuthModuleSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "AuthModule";

  public NativeAuthModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * type is a double because JavaScript numbers cross the bridge as doubles, so an implementation
   * must convert it to an integer itself.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void idCardOCR(double type, ReadableMap page, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void bankCardOCR(ReadableMap page, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void livingRecognition(ReadableMap strategy, ReadableMap page, Promise promise);
}
