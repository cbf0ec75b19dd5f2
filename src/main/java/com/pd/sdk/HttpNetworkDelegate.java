/*
 * A ViewBase subclass whose only constructor passes the context and 0.
 */
package com.pd.sdk;

import android.content.Context;

public class HttpNetworkDelegate extends ViewBase {
    public static final String TAG = "anet.HttpNetwork";

    public HttpNetworkDelegate(Context context) {
        super(context, 0);
    }


}
