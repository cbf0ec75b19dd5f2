package com.pd.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * 资源转换接口。
 *
 * @param <T> 转换的数据类型
 */
public interface ResourceTransformation<T>  extends Key {

    /**
     * 转换资源。
     *
     * @param context 上下文
     * @param resource 资源
     * @param width 宽度
     * @param height 高度
     * @return 转换后的资源
     */
    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int width, int height);
}
