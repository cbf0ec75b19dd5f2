package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import com.pd.sdk.CompatBase;

public final class zao extends CompatBase {
  // Uses the flags overload (flag 2) when zan.zaa() is true, else the plain overload.
  @Deprecated
  @Nullable
  public static Intent zaa(Context context, @Nullable BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
    // The inner check calls zan.zaa() again. Flag 2 is Context.RECEIVER_EXPORTED.
    return zan.zaa() ? context.registerReceiver(broadcastReceiver, intentFilter, true != zan.zaa() ? 0 : 2) : context.registerReceiver(broadcastReceiver, intentFilter);
  }
}
