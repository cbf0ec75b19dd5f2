package com.pd.sdk;

/**
 * 空占位类
 */
public final class SdkMarker {
}
