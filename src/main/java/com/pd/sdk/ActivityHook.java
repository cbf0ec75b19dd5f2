/*
 * Declares a BridgeModule subtype whose implementations must define onActivityAttached(Activity).
 */
package com.pd.sdk;

import android.app.Activity;

public abstract class ActivityHook extends BridgeModule {
    public abstract void onActivityAttached(Activity activity);
}
