package com.pd.sdk;

import com.bumptech.glide.load.DataSource;

@Deprecated
abstract public class ResourceReadyListener<ResourceT> implements RequestListener <ResourceT> {
    /**
     * Abstract, so every concrete subclass must supply this six-argument callback.
     */
    public abstract boolean onResourceReady (
            ResourceT resource,
            Object model,
            ResourceTarget<ResourceT> target,
            DataSource dataSource,
            boolean isFirstResource,
            boolean isSynchronous);
}
