package com.dylanvann.fastimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import androidx.appcompat.widget.AppCompatImageView;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Image view that loads a JS source map through a RequestManager. It reloads only after the source
 * or placeholder has been set since the last load.
 */
public class FastImageViewWithUrl extends AppCompatImageView {
    public FastImageViewWithUrl(Context context) {
        super(context);
    }

    // Set when the source or placeholder changes; loading only runs while it is set.
    public boolean mNeedsReload = false;
    // Source map passed from JS.
    public ReadableMap mSource = null;
    // Drawable used as placeholder and fallback.
    public Drawable mDefaultSource = null;
    // URL of the current request, used as the progress key.
    public GlideUrl glideUrl;

    /**
     * Clears the view's request; Glide keeps it under its own tag id, so getTag() never holds it.
     * A view that was never bound to a request is left as it is. A null manager does nothing.
     */
    public void clearView(@Nullable RequestManager requestManager) {
        if (requestManager != null) {
            // Cancels any downloading / pending request.
            requestManager.clear(this);
        }
    }

    // True for a null or whitespace-only string.
    public final boolean isNullOrEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Marks the view for reload even when the same map is passed again.
     */
    public void setSource(@Nullable ReadableMap source) {
        this.mNeedsReload = true;
        this.mSource = source;
    }

    /**
     * Same rule as the source setter: any call marks the view for reload.
     */
    public void setDefaultSource(@Nullable Drawable placeholderDrawable) {
        this.mNeedsReload = true;
        this.mDefaultSource = placeholderDrawable;
    }

    /**
     * Applies pending changes. The old request is cancelled before the new URL is registered and
     * loaded.
     */
    @SuppressLint("CheckResult")
    public void onAfterUpdate(@Nonnull FastImageViewManager fastImageViewManager, @Nullable RequestManager requestManager, @Nonnull Map<String, List<FastImageViewWithUrl>> viewsForUrls) {
        if (!mNeedsReload) return;
        mNeedsReload = false;

        // Nothing to show: there is no usable uri and no placeholder. With a placeholder and an
        // empty uri, loading still runs and the fallback shows the placeholder.
        if ((this.mSource == null || !this.mSource.hasKey("uri") || isNullOrEmpty(this.mSource.getString("uri"))) && this.mDefaultSource == null) {
            clearView(requestManager);
            // Stops progress tracking for the previous URL
            GlideUrl glideUrl = this.glideUrl;
            if (glideUrl != null) FastImageOkHttpProgressGlideModule.forget(glideUrl.getCacheKey());
            // Clear the image.
            setImageDrawable(null);
            return;
        }

        // Assumes the view was created with a ThemedReactContext; any other context throws
        // ClassCastException.
        final ReactContext context = (ThemedReactContext) this.getContext();
        final FastImageSource imageSource = FastImageViewConverter.getImageSource(getContext(), this.mSource);

        // Invalid image source provided
        if (imageSource != null && imageSource.getUri().toString().length() == 0) {
            WritableMap eventData = new WritableNativeMap();
            eventData.putString("message", "Invalid source prop:" + this.mSource);
            context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onFastImageError", eventData);
            clearView(requestManager);
            // Stops progress tracking for the previous URL
            GlideUrl glideUrl = this.glideUrl;
            if (glideUrl != null) FastImageOkHttpProgressGlideModule.forget(glideUrl.getCacheKey());
            // Clear the image.
            setImageDrawable(null);
            return;
        }

        // Null when there is no source, so a placeholder-only load registers no progress key.
        this.glideUrl = imageSource == null ? null : imageSource.getGlideUrl();
        final GlideUrl glideUrl = this.glideUrl;

        clearView(requestManager);

        // Register progress tracking for this URL and remember this view for it
        if (glideUrl != null) {
            final String key = glideUrl == null ? null : glideUrl.getCacheKey();
            FastImageOkHttpProgressGlideModule.expect(key, fastImageViewManager);
            // Keeps one list per cache key without duplicates, so repeated loads of the same URL
            // add this view only once.
            final List<FastImageViewWithUrl> imageViews = viewsForUrls.get(key);
            if (imageViews != null && !imageViews.contains(this)) {
                imageViews.add(this);
            } else if (imageViews == null) {
                viewsForUrls.put(key, new ArrayList<>(Collections.singletonList(this)));
            }
        }

        // Notify JS that loading has started
        if (imageSource != null) {
            context.getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(), "onFastImageLoadStart", new WritableNativeMap());
        }

        // With a null manager no load happens, but the start event has already gone out.
        if (requestManager != null) {
            final RequestBuilder<Drawable> builder =
                    requestManager
                            .load(imageSource != null ? imageSource.getSourceForLoad() : null)
                            .apply(
                                    FastImageViewConverter.getOptions(context, imageSource, this.mSource)
                                            .placeholder(this.mDefaultSource)
                                            .fallback(this.mDefaultSource)
                            );
            // The progress listener is attached only when there is a URL key.
            final String key = glideUrl == null ? null : glideUrl.getCacheKey();
            if (key != null) {
                builder.listener(new FastImageRequestListener(key));
            }
            builder.into(this);
        }
    }
}
