package com.google.android.gms.internal.base;

import android.os.Build;

/** Platform version check used by {@link zao}. */
public final class zan {
  /** True on Android 13 (API 33) and later, where registerReceiver takes export flags. */
  public static boolean zaa() {
    return Build.VERSION.SDK_INT >= 33;
  }
}
