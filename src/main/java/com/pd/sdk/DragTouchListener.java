package com.pd.sdk;

import android.graphics.Point;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

/**
 * Drag初始化逻辑.
 */
public class DragTouchListener {
  /**
   * Starts a drag on long click, or on a mouse move with the primary button held.
   */
  public final View view;
  public final DragCallback callback;
  public final View.OnLongClickListener longClickListener =
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return handleLongClick(v);
        }
      };
  public final View.OnTouchListener touchListener =
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return handleTouch(v, event);
        }
      };

  public int startX;
  public int startY;

  // True if drag started but has not ended.
  public boolean dragging;

  public interface DragCallback {
    /** Called when drag initiated by DragTouchListener. */
    boolean onDrag(View view, DragTouchListener listener);
  }

  public DragTouchListener(View view, DragCallback callback) {
    this.view = view;
    this.callback = callback;
  }

  /**
   * Attaches a listener to {@link View} to drag it. Call {@code detach()} to prevent further dragging.
   */
  public void attach() {
    view.setOnLongClickListener(longClickListener);
    view.setOnTouchListener(touchListener);
  }

  /**
   * Un-attaches listeners from {@link View}.
   */
  public void detach() {
    view.setOnLongClickListener(null);
    view.setOnTouchListener(null);
  }

  /**
   * Fills the caller's point with the last down position, or with the position where the last drag
   * started.
   */
  public void getStartPoint(Point point) {
    point.set(startX, startY);
  }

  public boolean handleLongClick(View v) {
    // A long click never sets dragging, so a later mouse move can still start a drag.
    return callback.onDrag(v, this);
  }

  public boolean handleTouch(View view, MotionEvent event) {
    int eventX = (int) event.getX();
    int eventY = (int) event.getY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Record this down press
        startX = eventX;
        startY = eventY;
        // Returning false lets the view still see the press, so long-click detection keeps
        // working.
        return false;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // Drag is over
        dragging = false;
        return false;

      case MotionEvent.ACTION_MOVE:
        // Only start a drag if we have moved from the
        // start point.
        final boolean shouldDrag =
            !dragging
                && MotionEventCompat.isFromSource(event, InputDevice.SOURCE_MOUSE)
                && (event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0
                && (startX != eventX || startY != eventY);
        if (shouldDrag) {
          // The start point moves to where the drag begins, so getStartPoint reports it.
          startX = eventX;
          startY = eventY;
          // If the callback declines, dragging stays false and the next move tries again.
          dragging = callback.onDrag(view, this);
          return dragging;
        }
        return false;
      default:
        return false;
    }
  }
}
