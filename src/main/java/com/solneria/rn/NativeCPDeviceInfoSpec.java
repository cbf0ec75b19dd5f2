/*
 * Declares the abstract React Native module "CPDeviceInfo", which exposes device identifiers,
 * memory figures, navigation bar control and system settings to JavaScript. Each method returns
 * its answer only through its Promise.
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

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeCPDeviceInfoSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "CPDeviceInfo";

  public NativeCPDeviceInfoSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Final, so a subclass can provide exported constants only by implementing
   * getTypedExportedConstants, which this method returns unchanged.
   */
  @Nullable
  @DoNotStrip
  @Override
  public final Map<String, Object> getConstants() {
    return getTypedExportedConstants();
  }

  public abstract Map<String, Object> getTypedExportedConstants();

  @ReactMethod
  @DoNotStrip
  public abstract void getMacAddress(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getIMEI(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getIMSI(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getUMPN(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getICCID(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getAppCurrentMemory(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getDeviceAvailableMemory(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getDeviceId(Promise promise);

  /**
   * The show and hide pair and the change and recover colour pair below are separate bridge calls.
   * JavaScript must call the matching partner to restore the bar.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void hideNavigationBar(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void showNavigationBar(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void changeNavigationBarColor(ReadableMap page, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void recoverSystemNavigationBarColor(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void openSystemSetting(ReadableMap page, Promise promise);
}
