package com.pd.sdk;

import androidx.annotation.NonNull;
import androidx.camera.video.internal.encoder.InvalidConfigException;

import java.util.concurrent.Executor;

/**
 * Builds a CameraX video Encoder that runs on the given executor and reports through the given
 * callback.
 */
public interface EncoderFactory {
    /**
     * 创建编码器
     *
     * @param executor         执行器
     * @param encoderCallback 回调
     * @return 编码器
     * @throws InvalidConfigException 无效设置时抛出异常
     */
    @NonNull
    androidx.camera.video.internal.encoder.Encoder createEncoder(@NonNull Executor executor,
            @NonNull ResultCallback encoderCallback) throws InvalidConfigException;
}
