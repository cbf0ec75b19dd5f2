/*
 * Wraps an Android Handler in a HandlerDispatcher2 subclass; wrap throws NullPointerException for
 * a null handler before constructing.
 */
package com.pd.sdk;

import android.os.Handler;

@Deprecated
public final class HandlerExecutor extends HandlerDispatcher2 {

    public HandlerExecutor(Handler handler) {
        super(handler);
    }

    @Deprecated
    public static HandlerExecutor wrap(Handler handler) {
        if (handler == null) {
            throw new NullPointerException("handler == null");
        }

        return new HandlerExecutor(handler);
    }

}
