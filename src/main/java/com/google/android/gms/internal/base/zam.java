package com.google.android.gms.internal.base;

import com.pd.sdk.CapacityHolder;

/**
 * Passes a fixed capacity of 10 to CapacityHolder.
 */
public final class zam extends CapacityHolder {
  public zam() {
    super(10);
  }
}
