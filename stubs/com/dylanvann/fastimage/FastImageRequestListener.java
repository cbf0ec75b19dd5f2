// Stand-in for react-native-fast-image's FastImageRequestListener: ends progress tracking for a URL key and tells JS that the load finished or failed.
package com.dylanvann.fastimage;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class FastImageRequestListener implements RequestListener<Drawable> {
    private final String key;

    public FastImageRequestListener(String key) {
        this.key = key;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        FastImageOkHttpProgressGlideModule.forget(key);
        RCTEventEmitter emitter = emitterOf(target);
        if (emitter != null) {
            int id = ((ImageViewTarget<?>) target).getView().getId();
            WritableMap error = new WritableNativeMap();
            error.putString("message", e == null ? "load failed: " + key : e.getMessage());
            emitter.receiveEvent(id, "onFastImageError", error);
            emitter.receiveEvent(id, "onFastImageLoadEnd", new WritableNativeMap());
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        FastImageOkHttpProgressGlideModule.forget(key);
        RCTEventEmitter emitter = emitterOf(target);
        if (emitter != null) {
            int id = ((ImageViewTarget<?>) target).getView().getId();
            WritableMap size = new WritableNativeMap();
            size.putInt("width", resource.getIntrinsicWidth());
            size.putInt("height", resource.getIntrinsicHeight());
            emitter.receiveEvent(id, "onFastImageLoad", size);
            emitter.receiveEvent(id, "onFastImageLoadEnd", new WritableNativeMap());
        }
        return false;
    }

    // Events go out only for image views created with a React context.
    @Nullable
    private static RCTEventEmitter emitterOf(Target<Drawable> target) {
        if (!(target instanceof ImageViewTarget)) {
            return null;
        }
        View view = ((ImageViewTarget<?>) target).getView();
        // A view whose context is not a ReactContext gets no events in this stub, where
        // react-native-fast-image casts the view's context to ThemedReactContext without this
        // check.
        if (!(view.getContext() instanceof ReactContext)) {
            return null;
        }
        return ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class);
    }
}
