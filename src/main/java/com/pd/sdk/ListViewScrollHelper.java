/*
 * Drives AutoScrollHelper for a ListView: it allows only vertical scrolling, reports whether
 * content remains in the requested direction, and scrolls the list by pixel offsets through
 * ListViewCompat.
 */
package com.pd.sdk;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.widget.AutoScrollHelper;
import androidx.core.widget.ListViewCompat;

public class ListViewScrollHelper extends AutoScrollHelper {

    public final ListView listView;
    public ListViewScrollHelper(@NonNull ListView view) {
        super(view);
        this.listView = view;
    }

    @Override
    public boolean canTargetScrollHorizontally(int x) {
        return false;
    }

    /**
     * Positive x asks about scrolling toward later items and negative x toward earlier ones; zero,
     * or an empty list, answers false.
     */
    @Override
    public boolean canTargetScrollVertically(int x) {
        ListView listView = this.listView;
        int itemCount = listView.getCount();
        if (itemCount == 0) {
            return false;
        }
        int childCount = listView.getChildCount();
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = firstPosition + childCount;
        if (x > 0) {
            // True while items lie past the visible window or the last visible child is cut off at
            // the bottom edge.
            return lastPosition < itemCount
                    || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight();
        } else if (x < 0) {
            return firstPosition > 0 || listView.getChildAt(0).getTop() < 0;
        }
        return false;
    }

    @Override
    public void scrollTargetBy(int axis, int value) {
        // The axis is ignored because only vertical scrolling is allowed.
        ListViewCompat.scrollListBy(listView, value);
    }

}
