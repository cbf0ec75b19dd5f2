/*
 * Comparator that ranks sizes by pixel area, optionally inverted.
 */
package com.pd.sdk;

import android.util.Size;

import androidx.annotation.RequiresApi;

import java.util.Comparator;

/**
 * Orders sizes by area, smallest first, or largest first when reversed.
 */
@RequiresApi(21)
public class SizeAreaComparator implements Comparator<Size> {
    public final boolean reverse;

    public SizeAreaComparator() {
        this(false);
    }

    public SizeAreaComparator(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(Size lhs, Size rhs) {
        // Areas are multiplied as long so large sizes cannot overflow int. signum keeps the result
        // at -1, 0 or 1, so negating it for reverse cannot overflow either.
        int result = Long.signum((long) lhs.getWidth() * lhs.getHeight()
                - (long) rhs.getWidth() * rhs.getHeight());
        return reverse ? -result : result;
    }
}
