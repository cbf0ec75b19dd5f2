package com.pd.sdk;

import android.content.Context;

/**
 * Base that holds the context it was created with.
 */
public class ViewGroupBase {

    public final Context context;

    public ViewGroupBase(Context context) {
        this.context = context;
    }
}
