/*
 * Reports whether a camera supports preview stabilization by scanning its advertised video
 * stabilization modes for the preview-stabilization constant. Below API level 33 it answers false
 * without reading the characteristics.
 */
package com.pd.sdk;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class CameraStabilizationUtil {

    /**
     * 检测设备是否支持预览防抖（Preview Stabilization）。
     * <p>
     * 此方法通过检查CameraCharacteristics中可用视频稳定模式列表，判断是否包含预览防抖模式。
     * 仅在Android 13（API 33）及以上版本支持，低版本直接返回false。
     *
     * @param characteristics 目标摄像头的特性对象
     * @return 若支持预览防抖返回true，否则返回false
     */
    public static boolean isVideoStabilizationSupported(@NonNull CameraCharacteristicsSource characteristics) {
        // 检查是否为Android 13或更高版本
        if (Build.VERSION.SDK_INT < 33) {
            return false;
        }

        // 获取可用的视频稳定模式列表
        int[] modes = characteristics.get(
                CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        // A missing or empty mode list means the camera advertises no stabilization at all, so
        // there is nothing to match.
        if (modes == null || modes.length == 0) {
            return false;
        }

        // 遍历所有可用模式，判断是否包含预览防抖模式（值为2）
        for (int mode : modes) {
            if (mode == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_PREVIEW_STABILIZATION) {
                return true;
            }
        }
        // Reached only after every advertised mode was checked and none was preview stabilization.
        return false;
    }
}
