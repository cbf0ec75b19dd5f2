/*
 * Declares the abstract React Native module "PhotoModule", covering photo and camera permission
 * checks, taking, picking and saving photos, and opening or choosing files. Subclasses implement
 * every call and settle its Promise.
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

public abstract class NativePhotoModuleSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "PhotoModule";

  public NativePhotoModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The permission checks are bridge calls separate from takePhoto and openPhoto, so JavaScript
   * decides whether to check first.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void checkPhotoPermission(ReadableMap page, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void checkCameraPermission(ReadableMap page, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void takePhoto(ReadableMap page, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void openPhoto(ReadableMap page, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void savePhoto(String type, ReadableMap page, Promise promise);

  /**
   * openFile and chooseFile take plain strings where the other methods take a page map.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void openFile(String filepath, String fileName, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void chooseFile(String fileType, Promise promise);
}
