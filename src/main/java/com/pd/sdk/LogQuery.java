package com.pd.sdk;

import android.database.Cursor;
import android.net.Uri;

/**
 * Queries log items by Uri.
 */
public interface LogQuery {

  /**
   * @param threadUri The Uri to query.
   * @return A cursor over the matching items.
   */
  public Cursor query(Uri threadUri);
}
