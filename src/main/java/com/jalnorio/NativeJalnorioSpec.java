/*
 * React Native module spec registered under the name "Jalnorio" that leaves install to a subclass;
 * JavaScript calls install synchronously and blocks until the subclass returns a boolean.
 */
package com.jalnorio;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeJalnorioSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {

  public static final String NAME = "Jalnorio";

  public NativeJalnorioSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * DoNotStrip keeps ProGuard from removing this method, because it is reached only through the
   * bridge and never from Java code.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean install();
}
