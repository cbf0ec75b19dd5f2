/*
 * Picks and orders the camera output sizes for one use case. selectSizes sorts the supported sizes
 * by area and keeps those between a minimum and maximum area. It then either trims them against a
 * target size, or groups them by aspect ratio and lists the groups closest to the target ratio
 * first. The sensor and target rotations are fixed when the object is built. getTargetSize and
 * resolveAspectRatio use them to turn the configured target resolution into sensor orientation
 * before comparing it.
 */
package com.pd.sdk;

import android.util.Rational;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.UseCaseConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 根据支持的输出尺寸和输出配置，筛选并排序可用的输出尺寸
 */
@RequiresApi(21)
public class OutputSizeCollector {
    public static final String TAG = "SupportedOutputSizesCollector";

    public final int sensorRotation;
    public final int targetRotation;
    public final Rational aspectRatio;
    // 未指定比例或比例的宽不小于高时为 true
    public final boolean isWide;


    /**
     * Rotation values are read from info once, here; later changes to info are not seen.
     */
    public OutputSizeCollector(@NonNull CameraSensorInfo info, @Nullable Rational aspectRatio) {
        this.sensorRotation = info.getSensorRotation();
        this.targetRotation = info.getTargetRotation();
        this.aspectRatio = aspectRatio;
        if (aspectRatio == null || aspectRatio.getNumerator() >= aspectRatio.getDenominator()) {
            isWide = true;
        } else {
            isWide = false;
        }
    }

    /**
     * 根据输出方向和传感器方向计算输出尺寸，需要时交换宽高。
     *
     * @param size            相机输出尺寸
     * @param outputRotation  输出方向
     * @param targetRotation  目标方向标识
     * @param sensorRotation  传感器方向
     * @return 调整后的相机输出尺寸
     */
    @Nullable
    public static Size rotateIfNeeded(@Nullable Size size, int outputRotation,
                                               int targetRotation, int sensorRotation) {
        if (size != null
                && shouldSwapDimensions(outputRotation, targetRotation, sensorRotation)) {
            // For example, 1920x1080 becomes 1080x1920.
            return new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }

    /**
     * 判断是否需要交换相机输出尺寸的宽度和高度
     *
     * @param outputRotation 输出方向
     * @param targetRotation 目标方向标识
     * @param sensorRotation 传感器方向
     * @return 相对旋转为 90 或 270 度时返回 true，否则返回 false
     */
    public static boolean shouldSwapDimensions(int outputRotation, int targetRotation,
                                                        int sensorRotation) {
        // The output rotation is normalized first. The last argument is true only when
        // targetRotation equals 1. A swap happens only when the result is exactly 90 or 270.
        int relativeRotation = RotationUtils.adjustRotation(RotationUtils.normalizeDegrees(outputRotation), sensorRotation, 1 == targetRotation);
        int offsetRotation = relativeRotation;
        return offsetRotation == 90 || offsetRotation == 270;
    }

    @Nullable
    public static Rational findClosestRatio(@Nullable Size size, @NonNull List<Size> sizeList) {
        if (size == null) {
            return null;
        } else {
            // Returns the first ratio from collectAspectRatios that AspectRatioUtils.matches
            // accepts. If none matches, it returns the size's own width over height, for example
            // Rational(1000, 750) for 1000x750.
            Iterator ratioIterator = SupportedOutputSizesCollector.collectAspectRatios(sizeList).iterator();

            Rational aspectRatio;
            do {
                if (!ratioIterator.hasNext()) {
                    return new Rational(size.getWidth(), size.getHeight());
                }

                aspectRatio = (Rational)ratioIterator.next();
            } while(!AspectRatioUtils.matches(size, aspectRatio));

            return aspectRatio;
        }
    }

    @NonNull
    public List<Size> selectSizes(@NonNull List<Size> cameraSizes, @NonNull UseCaseConfig<?> imageOutputConfig) {
        // An empty input is returned as the same list, not as a copy.
        if(cameraSizes.isEmpty()){
            return cameraSizes;
        }
        // 先进行排序
        List<Size> sortCameraSizes = new ArrayList<>(cameraSizes);
        // Sorts a copy so the caller's list keeps its order; index 0 of this order is used below
        // as the camera's largest size.
        Collections.sort(sortCameraSizes, new SizeAreaComparator(true));

        // 设定输出的最小尺寸和最大尺寸
        List<Size> outputSizes = new ArrayList<>();

        ImageOutputConfig imageOutputConfig2 = (ImageOutputConfig)imageOutputConfig;
        Size configuredMaxSize = imageOutputConfig2.getMaxResolution(null);

        Size configuredCameraSize = sortCameraSizes.get(0);
        Size cameraMaxSize = configuredCameraSize;
        // The configured max resolution becomes the upper bound only when it is not larger than
        // the first sorted size. For example, with 4000x3000 first and a configured max of
        // 1920x1080, the bound is 1920x1080.
        if (configuredMaxSize != null
                && SizeAreaUtils.getArea(configuredCameraSize) >= SizeAreaUtils.getArea(configuredMaxSize)) {
            cameraMaxSize = configuredMaxSize;
        }
        Size targetSize = getTargetSize(imageOutputConfig2);
        Size minSize = SizeAreaUtils.defaultMinSize;
        int defaultMinArea = SizeAreaUtils.getArea(minSize);
        // If even the upper bound is smaller than the default minimum, the fallback minimum is
        // used. Otherwise, a target size smaller than the default minimum lowers the minimum to
        // the target, so the target itself is not filtered out.
        if (SizeAreaUtils.getArea(cameraMaxSize) < defaultMinArea) {
            minSize = SizeAreaUtils.fallbackMinSize;
        } else if (targetSize != null && SizeAreaUtils.getArea(targetSize) < defaultMinArea) {
            minSize = targetSize;
        }
        // 按照最小和最大尺寸，对支持的尺寸进行过滤
        for (Size size : sortCameraSizes) {
            // Both bounds are inclusive and compare only area, so any shape with an area in range
            // passes; duplicates are skipped.
            if (SizeAreaUtils.getArea(size) <= SizeAreaUtils.getArea(cameraMaxSize) &&
                    SizeAreaUtils.getArea(size) >= SizeAreaUtils.getArea(minSize) &&
                    !outputSizes.contains(size)) {
                outputSizes.add(size);
            }
        }
        // Throws when nothing fits between the bounds, reporting both bounds and the sorted list.
        if (outputSizes.isEmpty()) {
            throw new IllegalArgumentException("All supported output sizes are filtered out"
                    + " according to current resolution selection settings. "
                    + "\nminSize = " + minSize
                    + "\nmaxSize = " + cameraMaxSize
                    + "\ninitial size list: " + sortCameraSizes);
        }

        // The ratio is resolved before targetSize falls back to the default resolution, so the
        // default resolution never affects the ratio.
        Rational targetRatio = resolveAspectRatio(imageOutputConfig2, outputSizes);
        if (targetSize == null) {
            targetSize = imageOutputConfig2.getDefaultResolution(null);
        }

        List<Size> sortedOutputSizes = new ArrayList<>();
        Map<Rational, List<Size>> aspectRatioMap = new HashMap<>();

        // With no target ratio, the sizes keep their area order and are only trimmed against the
        // target size.
        if (targetRatio == null) {
            sortedOutputSizes.addAll(outputSizes);
            if (targetSize != null) {
                SupportedOutputSizesCollector.trimOversizedFromBack(sortedOutputSizes, targetSize, true);
            }
        } else {
            // Each ratio group is trimmed on its own against the target size.
            aspectRatioMap = SupportedOutputSizesCollector.mapSizesByRatio(outputSizes);

            // 按目标尺寸裁剪各比例分组中过大的尺寸
            if (targetSize != null) {
                for (Rational aspectRatio2 : aspectRatioMap.keySet()) {
                    SupportedOutputSizesCollector.trimOversizedFromBack(aspectRatioMap.get(aspectRatio2), targetSize, true);
                }
            }

            // 按与目标比例的接近程度排序，比例最相近的排在前面
            List<Rational> supportedRatios = new ArrayList<>(aspectRatioMap.keySet());
            // The comparator is given both the resolved target ratio and the constructor's ratio.
            // Sizes are then added group by group in that order, with duplicates skipped.
            Collections.sort(supportedRatios, new AspectRatioUtils.AspectRatioComparator(targetRatio, this.aspectRatio));
            for (Rational ratio : supportedRatios) {
                for (Size size : aspectRatioMap.get(ratio)) {
                    if (!sortedOutputSizes.contains(size)) {
                        sortedOutputSizes.add(size);
                    }
                }
            }
        }
        return sortedOutputSizes;
    }

    @Nullable
    public final Size getTargetSize(@NonNull ImageOutputConfig config) {
        // Rotation 0 is used when no target rotation is set. The target resolution is then rotated
        // using the sensor and target rotations given to the constructor.
        int targetRotation = config.getTargetRotation(0);
        Size targetSize = config.getTargetResolution(null);
        targetSize = rotateIfNeeded(targetSize, targetRotation, this.targetRotation, this.sensorRotation);
        return targetSize;
    }


    public final Rational resolveAspectRatio(@NonNull ImageOutputConfig config,
                                           @NonNull List<Size> sortedSizeList) {
        Rational aspectRatio = null;
        // An explicit target aspect ratio takes precedence and is adjusted by isWide. Otherwise
        // the ratio is inferred from the target size, and it is null when neither is set.
        if (config.hasTargetAspectRatio()) {
            aspectRatio = SupportedOutputSizesCollector.getTargetAspectRatio(config.getTargetAspectRatio(), isWide);
        } else {
            Size targetSize = getTargetSize(config);
            if (targetSize != null) {
                aspectRatio = findClosestRatio(targetSize, sortedSizeList);
            }
        }
        return aspectRatio;
    }




}
