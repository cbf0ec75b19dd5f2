/*
 * A Glide target that does not keep the loaded resource: once the load finishes, it posts itself
 * to a handler on the main looper, and that handler clears the request through the stored
 * RequestManager. The handler is static, so all instances share it.
 */
package com.pd.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageTarget<Z> extends CustomTarget<Z> {
    public static final int MSG_CLEAR = 1;
    public static final Handler MAIN_HANDLER =
            new Handler(Looper.getMainLooper(),
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            // Only MSG_CLEAR is consumed; returning false for other codes leaves
                            // them to Handler's own handleMessage.
                            if (message.what == MSG_CLEAR) {
                                ((ImageTarget<?>) message.obj).clearRequest();
                                return true;
                            }
                            return false;
                        }
                    });
    public final RequestManager request;

    public ImageTarget(RequestManager request, int width, int height) {
        super(width, height);
        this.request = request;
    }

    public static <Z> ImageTarget<Z> of(RequestManager request, int width, int height) {
        return new ImageTarget<Z>(request, width, height);
    }

    @Override
    public void onResourceReady(@NonNull Z bitmap, @Nullable Transition<? super Z> glideAnimation) {
        // Posting defers the clear until after this Glide callback has returned, instead of
        // clearing inside it.
        MAIN_HANDLER.obtainMessage(MSG_CLEAR, this).sendToTarget();
    }

    public void clearRequest() {
        request.clear(this);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
