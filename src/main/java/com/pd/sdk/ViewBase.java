package com.pd.sdk;

import android.content.Context;

/**
 * Base of the network delegates: the application context and the kind of network it serves
 * (0 plain HTTP, 1 the degradable one).
 */
public class ViewBase {

    public final Context context;
    public final int type;

    public ViewBase(Context context, int type) {
        this.context = context;
        this.type = type;
    }
}
