/*
 * Declares a deprecated abstract Glide RequestListener that adds an abstract onResourceReady
 * overload. The overload takes an extra isSynchronous flag after the resource, model, target, data
 * source and first-resource arguments, so subclasses must implement it alongside the listener's
 * own methods.
 */
package com.pd.sdk;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

@Deprecated
abstract public class ResourceReadyListener<ResourceT> implements RequestListener <ResourceT> {
    public abstract boolean onResourceReady (
            ResourceT resource,
            Object model,
            Target<ResourceT> target,
            DataSource dataSource,
            boolean isFirstResource,
            boolean isSynchronous);
}
