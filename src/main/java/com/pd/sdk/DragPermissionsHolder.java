package com.pd.sdk;

import android.app.Activity;
import android.os.Build;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Wrapper around API-specific drag-and-drop permission code.
 */
public final class DragPermissionsHolder {
  /**
   * Held as Object so the class loads below API 24. It is only cast inside the level-24 check.
   */
  public Object permissions;

  public DragPermissionsHolder(Object permissions) {
    this.permissions = permissions;
  }

  /** Request permissions from API level 24 or, on earlier levels, return null. */
  @Nullable
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
  public static DragPermissionsHolder requestPermissions(Activity activity, DragEvent event) {
    if (Build.VERSION.SDK_INT >= 24) {
      DragAndDropPermissions permissions = activity.requestDragAndDropPermissions(event);
      // A null request result yields no holder at all.
      if (permissions != null) {
        return new DragPermissionsHolder(permissions);
      }
    }
    return null;
  }

  /** Release permissions from API level 24 or, on earlier levels, noop. */
  public void release() {
    // Holders from requestPermissions always wrap a DragAndDropPermissions, because that method
    // returns null otherwise.
    if (Build.VERSION.SDK_INT >= 24) {
      ((DragAndDropPermissions) permissions).release();
    }
  }
}
