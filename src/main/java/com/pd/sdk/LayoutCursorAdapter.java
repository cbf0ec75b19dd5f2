/*
 * A CursorAdapter that builds row views by inflating a layout resource, leaving subclasses to bind
 * cursor data in bindView. Every constructor stores one layout ID for both normal and drop-down
 * rows and fetches the LayoutInflater from the context. setDropDownViewResource and
 * setViewResource can then point either kind of row at a different layout.
 */
package com.pd.sdk;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class LayoutCursorAdapter extends CursorAdapter {
    public int layoutId;
    public int dropDownLayoutId;
    public LayoutInflater inflater;

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the AdapterView adds the returned view itself; parent is
        // passed only so the layout's own parameters are applied.
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayoutId, parent, false);
    }

    @Deprecated
    public LayoutCursorAdapter(Context context, int layoutId, Cursor c) {
        super(context, c);
        this.layoutId = layoutId;
        this.dropDownLayoutId = layoutId;
        inflater = (LayoutInflater)context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Deprecated
    public LayoutCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.layoutId = layout;
        this.dropDownLayoutId = layout;
        inflater = (LayoutInflater)context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public LayoutCursorAdapter(Context context, int layout, Cursor c, int flags) {
        super(context, c, flags);
        this.layoutId = layout;
        this.dropDownLayoutId = layout;
        inflater = (LayoutInflater)context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

  /**
   * <p>Sets the resource inflated by {@link #newDropDownView(Context, Cursor, ViewGroup)}.</p>
   *
   * @param dropDownLayout the layout resource
   */
  public void setDropDownViewResource(int dropDownLayout) {
    // A change here only affects rows inflated afterwards; views that CursorAdapter already
    // created and recycles keep their old layout.
    this.dropDownLayoutId = dropDownLayout;
  }

    /**
     *
     * Sets the resource inflated by {@link #newView(Context, Cursor, ViewGroup)}.
     * @param layout the layout resource
     *
     *
     */
    public void setViewResource(int layout){
      this.layoutId = layout;
    }
}
