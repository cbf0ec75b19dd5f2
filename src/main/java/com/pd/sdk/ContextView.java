/*
 * Adds only a constructor that passes the Context and the fixed value 1 to ViewBase.
 */
package com.pd.sdk;

import android.content.Context;

public class ContextView extends ViewBase {

    public ContextView(Context context) {
        super(context, 1);
    }
}
