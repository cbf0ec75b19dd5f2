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
public class OooO00o extends AppCompatImageView {
    public OooO00o(Context context) {
        super(context);
    }

    // Set when the source or placeholder changes; loading only runs while it is set.
    public boolean OooO0O0 = false;
    // Source map passed from JS.
    public ReadableMap OooO00o_4 = null;
    // Drawable used as placeholder and fallback.
    public Drawable OooO00o_5 = null;
    // URL of the current request, used as the progress key.
    public GlideUrl OooO00o;

    /**
     * Clears the view's request; Glide keeps it under its own tag id, so getTag() never holds it.
     * A view that was never bound to a request is left as it is. A null manager does nothing.
     */
    public void OooO0OO(@Nullable RequestManager requestManager) {
        if (requestManager != null) {
            // Cancels any downloading / pending request.
            requestManager.clear(this);
        }
    }

    // True for a null or whitespace-only string.
    public final boolean OooO0Oo(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Marks the view for reload even when the same map is passed again.
     */
    public void OooO0oO(@Nullable ReadableMap source) {
        this.OooO0O0 = true;
        this.OooO00o_4 = source;
    }

    /**
     * Same rule as the source setter: any call marks the view for reload.
     */
    public void OooO0o(@Nullable Drawable placeholderDrawable) {
        this.OooO0O0 = true;
        this.OooO00o_5 = placeholderDrawable;
    }

    /**
     * Applies pending changes. The old request is cancelled before the new URL is registered and
     * loaded.
     */
    @SuppressLint("CheckResult")
    public void OooO0o0(@Nonnull FastImageViewManager fastImageViewManager, @Nullable RequestManager requestManager, @Nonnull Map<String, List<OooO00o>> viewsForUrls) {
        if (!OooO0O0) return;
        OooO0O0 = false;

        // Nothing to show: there is no usable uri and no placeholder. With a placeholder and an
        // empty uri, loading still runs and the fallback shows the placeholder.
        if ((this.OooO00o_4 == null || !this.OooO00o_4.hasKey("uri") || OooO0Oo(this.OooO00o_4.getString("uri"))) && this.OooO00o_5 == null) {
            OooO0OO(requestManager);
            // Stops progress tracking for the previous URL
            GlideUrl glideUrl = this.OooO00o;
            if (glideUrl != null) FastImageOkHttpProgressGlideModule.forget(glideUrl.getCacheKey());
            // Clear the image.
            setImageDrawable(null);
            return;
        }

        // Assumes the view was created with a ThemedReactContext; any other context throws
        // ClassCastException.
        final ReactContext context = (ThemedReactContext) this.getContext();
        final FastImageSource imageSource = FastImageViewConverter.getImageSource(getContext(), this.OooO00o_4);

        // Invalid image source provided
        if (imageSource != null && imageSource.getUri().toString().length() == 0) {
            WritableMap eventData = new WritableNativeMap();
            eventData.putString("message", "Invalid source prop:" + this.OooO00o_4);
            ((RCTEventEmitter) context.getJSModule(RCTEventEmitter.class)).receiveEvent(getId(), "onFastImageError", eventData);
            OooO0OO(requestManager);
            // Stops progress tracking for the previous URL
            GlideUrl glideUrl = this.OooO00o;
            if (glideUrl != null) FastImageOkHttpProgressGlideModule.forget(glideUrl.getCacheKey());
            // Clear the image.
            setImageDrawable(null);
            return;
        }

        // Null when there is no source, so a placeholder-only load registers no progress key.
        this.OooO00o = imageSource == null ? null : imageSource.getGlideUrl();
        final GlideUrl glideUrl = this.OooO00o;

        OooO0OO(requestManager);

        // Register progress tracking for this URL and remember this view for it
        if (glideUrl != null) {
            final String key = glideUrl == null ? null : glideUrl.getCacheKey();
            FastImageOkHttpProgressGlideModule.expect(key, fastImageViewManager);
            // Keeps one list per cache key without duplicates, so repeated loads of the same URL
            // add this view only once.
            final List<OooO00o> imageViews = viewsForUrls.get(key);
            if (imageViews != null && !imageViews.contains(this)) {
                imageViews.add(this);
            } else if (imageViews == null) {
                viewsForUrls.put(key, new ArrayList<>(Collections.singletonList(this)));
            }
        }

        // Notify JS that loading has started
        if (imageSource != null) {
            ((RCTEventEmitter) context.getJSModule(RCTEventEmitter.class)).receiveEvent(this.getId(), "onFastImageLoadStart", new WritableNativeMap());
        }

        // With a null manager no load happens, but the start event has already gone out.
        if (requestManager != null) {
            final RequestBuilder<Drawable> builder =
                    requestManager
                            .load(imageSource != null ? imageSource.getSourceForLoad() : null)
                            .apply(
                                    FastImageViewConverter.getOptions(context, imageSource, this.OooO00o_4)
                                            .placeholder(this.OooO00o_5)
                                            .fallback(this.OooO00o_5)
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
