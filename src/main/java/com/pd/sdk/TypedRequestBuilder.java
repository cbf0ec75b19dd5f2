package com.pd.sdk;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * Options instances created through static factory methods.
 */
public final class TypedRequestBuilder<TranscodeType> extends TransitionOptions<TypedRequestBuilder<TranscodeType>, TranscodeType> {

    /**
     * Creates options with the given resource id.
     *
     * @param resId the resource id
     * @param <TranscodeType> the transcode type
     * @return new options with the resource id set
     */
    @NonNull
    public static <TranscodeType> TypedRequestBuilder<TranscodeType> withResourceId(int resId) {
        // Each factory starts from a new builder, so results of separate calls never share
        // settings.
        return new TypedRequestBuilder<TranscodeType>().transition(resId);
    }

    /**
     * Creates options with the given listener.
     *
     * @param requestListener the listener to use
     * @param <TranscodeType> the transcode type
     * @return new options with the listener set
     */
    @NonNull
    public static <TranscodeType> TypedRequestBuilder<TranscodeType> withListener(
            @NonNull TransitionFactory<? super TranscodeType> requestListener) {
        // The listener may accept any supertype of TranscodeType, so a broader listener can be
        // reused across types.
        return new TypedRequestBuilder<TranscodeType>().transition(requestListener);
    }

    /**
     * Creates options with the given callback.
     *
     * @param options the callback to use
     * @param <TranscodeType> the transcode type
     * @return new options with the callback set
     */
    @NonNull
    public static <TranscodeType> TypedRequestBuilder<TranscodeType> withOptions(@NonNull ViewActionFilter.ViewCallback options) {
        // Only the callback is set; every other option keeps the value of a new builder.
        return new TypedRequestBuilder<TranscodeType>().transition(options::onClick);
    }


    /**
     * Creates options with the defaults applied.
     *
     * @param <TranscodeType> the transcode type
     * @return new options with the defaults applied
     */
    @NonNull
    public static <TranscodeType> TypedRequestBuilder<TranscodeType> withDefaults() {
        // Returns a new builder after applyDefaults, so the shared defaults are never changed.
        return new TypedRequestBuilder<TranscodeType>().dontTransition();
    }

}
