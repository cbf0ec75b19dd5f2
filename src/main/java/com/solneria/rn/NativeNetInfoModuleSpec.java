/*
 * Declares the abstract React Native module "NetInfoModule", which gives JavaScript the carrier,
 * local and public IP addresses, country, area and IP type. Subclasses implement every method.
 */
package com.solneria.rn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeNetInfoModuleSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "NetInfoModule";

  public NativeNetInfoModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * None of these methods takes input from JavaScript. Each result, or failure, arrives only
   * through the Promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void getCarrier(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getLocalIpAddress(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getIpAddress(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getCountry(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getArea(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getIpType(Promise promise);
}
