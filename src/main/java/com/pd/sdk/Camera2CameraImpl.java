package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.CameraControlInternal;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * The camera control of a Camera2 camera; its requests carry the options of its
 * {@link Camera2Control}.
 */
@RequiresApi(21)
public class Camera2CameraImpl implements CameraControlInternal {
    public final Camera2Control camera2Control;
    /** The options the last update put into the capture requests. */
    public MutableConfig requestOptions = new MutableConfig.Builder().build();

    public Camera2CameraImpl(@NonNull Executor executor) {
        this.camera2Control = new Camera2Control(this, executor);
    }

    @NonNull
    public Camera2Control getCamera2Control() {
        return camera2Control;
    }

    /** Rebuilds the request options; the future completes once they are in place. */
    @NonNull
    public ListenableFuture<Void> requestUpdate() {
        MutableConfig.Builder builder = new MutableConfig.Builder();
        camera2Control.applyOptions(builder);
        requestOptions = builder.build();
        return Futures.immediateFuture(null);
    }
}
