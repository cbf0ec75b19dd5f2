/*
 * Declares the abstract React Native module "ContactsModule", which lets JavaScript read the
 * contact list or pick a single contact. Subclasses implement both and settle each Promise.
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

public abstract class NativeContactsModuleSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "ContactsModule";

  public NativeContactsModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Both calls take a page map from JavaScript as their first argument.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void getContactList(ReadableMap page, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void selectContact(ReadableMap page, Promise promise);
}
