/*
 * Declares the abstract React Native module "JHShareModule", whose three share entry points are a
 * channel share, a mini-program share and a share dialog. Subclasses implement them and settle
 * each Promise.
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

public abstract class NativeJHShareModuleSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "JHShareModule";

  public NativeJHShareModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Only share takes a channel, as a plain string. All three methods pass parameters and events as
   * two separate maps.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void share(String channel, ReadableMap parameters, ReadableMap events, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void shareMiniprogram(ReadableMap parameters, ReadableMap events, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void shareDialog(ReadableMap parameters, ReadableMap events, Promise promise);
}
