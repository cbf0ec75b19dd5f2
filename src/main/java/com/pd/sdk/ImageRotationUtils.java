/*
 * Updates a CameraX use-case config builder to a new target rotation. When the old and new
 * rotations are a quarter turn apart, it also swaps the width and height of any target resolution
 * so that the resolution matches the new orientation.
 */
package com.pd.sdk;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.UseCaseConfig;

/**
 * Image 处理工具类
 *
 */
@RequiresApi(21)
public final class ImageRotationUtils {

	/**
	 * 调整 图像物理旋转信息
	 *
	 * @param builder 图像配置
	 * @param targetRotation 目标图像物理旋转信息
	 */
    public static void adjustTargetRotation(
            @NonNull UseCaseConfig.Builder<?, ?, ?> builder, int targetRotation) {
        ImageOutputConfig config = (ImageOutputConfig) builder.getUseCaseConfig();
        // -1 表示未设置旋转
        int currentRotation = config.getTargetRotation(-1);
        // -1 means no rotation was set. In that case, or when the rotation changes, the target
        // rotation is written.
        if (currentRotation == -1
                ||
                currentRotation != targetRotation) {
            // 如果当前物理旋转和目标物理旋转不相同，则修改成目标物理旋转
            ((ImageOutputConfig.Builder) builder).setTargetRotation(targetRotation);
        }
        // A resolution swap needs both rotations known and different.
        if (currentRotation == -1
                || targetRotation == -1
                || currentRotation == targetRotation) {
            return;
        }

        int currRotationDegrees = SurfaceRotations.toDegrees(currentRotation);
        int targetRotationDegrees = SurfaceRotations.toDegrees(targetRotation);
        // A quarter turn leaves 90 after modulo 180. For example, 90° to 180° gives 90, so the
        // resolution swaps and 640x480 becomes 480x640, while 0° to 180° gives 0, so it stays.
        boolean landscapeToLandscape = Math.abs(targetRotationDegrees - currRotationDegrees) % 180 == 90;
        if (landscapeToLandscape) {
            Size targetSize = config.getTargetResolution(null);
            if (targetSize != null) {
                // 物理旋转的高和宽交换
                ((ImageOutputConfig.Builder) builder).setTargetResolution(new Size(targetSize.getHeight(), targetSize.getWidth()));
            }
        }
    }

}
