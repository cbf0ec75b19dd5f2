/*
 * An LRU cache of arbitrary keys and values, evicting beyond ten entries.
 */
package com.google.android.gms.internal.base;

import androidx.collection.LruCache;

public final class zam extends LruCache<Object, Object> {
  public zam() {
    super(10);
  }
}
