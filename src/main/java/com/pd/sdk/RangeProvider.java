package com.pd.sdk;

import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * The range an encoder supports, such as its bitrates.
 */
@RequiresApi(21)
public interface RangeProvider {

    @NonNull
    Range<Integer> getRange();
}
