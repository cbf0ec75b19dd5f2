/*
 * Adds only a constructor that passes the Context to ViewGroupBase.
 */
package com.pd.sdk;

import android.content.Context;

public class ContextContainer extends ViewGroupBase {

    public ContextContainer(Context context) {
        super(context);
    }
}
