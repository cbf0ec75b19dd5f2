package com.pd.sdk;

import android.graphics.ImageFormat;
import android.util.Pair;
import android.util.Rational;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionFilter;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Collector that collects the supported output sizes based on the camera and the
 * features it supports.
 */
@RequiresApi(api = 21)
public class SupportedOutputSizesCollector {

    public static final String TAG = "SupportedOutputSizesCollector";

    public final CameraDevice cameraInfo;
    public final int sensorRotation;
    public final int lensFacing;
    /**
     * Null only when no expected resolution is given and the camera reports no JPEG sizes.
     */
    @Nullable
    public final Rational targetAspectRatio;
    public final OutputSizeCollector sizeFilter;
    /**
     * Constructs the collector with required parameters.
     *
     * @param camera               the camera device.
     */
    public SupportedOutputSizesCollector(@NonNull CameraDevice camera, @Nullable Size expectedResolution) {
        cameraInfo = camera;
        sensorRotation = camera.getSensorRotationDegrees();
        lensFacing = camera.getLensFacing();
        // An expected resolution takes priority over the camera's largest JPEG size. Rational
        // keeps the reduced form, so 1920x1080 becomes 16/9.
        targetAspectRatio =
                expectedResolution != null ? sizeToRational(expectedResolution) : findMaxAspectRatio(
                        camera);

        // Must stay after the ratio assignment, because the filter is built with the resolved
        // ratio, which may be null.
        sizeFilter = new OutputSizeCollector(camera, targetAspectRatio);
    }

    /**
     * Converts the size to {@link Rational} type aspect ratio.
     *
     * @param size the input size.
     * @return the rational value that represent the aspect ration.
     */
    @NonNull
    public final Rational sizeToRational(@NonNull Size size) {
        return new Rational(size.getWidth(), size.getHeight());
    }

    /**
     * Obtains supported output sizes.
     */
    @NonNull
    public final List<Size> getSupportedSizes(@Nullable List<Pair<Integer, Size[]>> extraSupportedResolutions,
                                         int imageFormat) {
        // Try to get image format support sizes from the extra supported output sizes
        List<Size> extraSupportedSizes = findSizesForFormat(extraSupportedResolutions,  imageFormat);
        // The extra list is used whenever it has a pair for this format, even if that pair's array
        // is empty. The camera is queried only when no pair matches.
        if (extraSupportedSizes == null) {
            extraSupportedSizes = cameraInfo.getSupportedResolutions(imageFormat);
        }
        // Copy before sorting, because the extra list is a view over the caller's array and
        // sorting would reorder that array.
        List<Size> supportedOutputSizes = new ArrayList<>(extraSupportedSizes);

        // Sort in descending order
        Collections.sort(supportedOutputSizes, new SizeAreaComparator(true));

        // An empty result is still returned; only this warning marks it.
        if (supportedOutputSizes.isEmpty()) {
            LogHelper2.warn(TAG, "The retrieved supported resolutions from camera info internal is empty."
                    + " Format is " + imageFormat + ".");
        }
        return supportedOutputSizes;
    }

    /**
     * The first pair for the format wins. Returns null when the list is null, no pair matches, or
     * the matched array is null. The result is a fixed-size view over that array.
     */
    @Nullable
    public final List<Size> findSizesForFormat(
            @Nullable List<Pair<Integer, Size[]>> extraSupportedResolutions,
            int imageFormat) {
        Size[] sizes = null;
        if (extraSupportedResolutions != null) {
            for (Pair<Integer, Size[]> outputSizes : extraSupportedResolutions) {
                // The Integer is unboxed, so formats compare by value.
                if (outputSizes.first == imageFormat) {
                    sizes = outputSizes.second;
                    break;
                }
            }
        }
        return sizes != null ? Arrays.asList(sizes) : null;
    }

    /**
     * Adds the high resolution sizes when the selector prefers higher resolution over
     * capture rate.
     */
    @NonNull
    public final List<Size> addHighResolutionSizes(@NonNull List<Size> supportedResolutions,
                                              @NonNull ResolutionSelector resolutionSelector,
                                              int imageFormat) {
        // In any other mode the input list itself is returned. Sizes in both lists stay duplicated
        // here; selectSupportedSizes drops repeats when it flattens the groups.
        if (resolutionSelector.getAllowedResolutionMode()
                == ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE) {
            List<Size> newResolutions = new ArrayList<>();
            newResolutions.addAll(supportedResolutions);
            List<Size> highResolution = cameraInfo.getSupportedHighResolutions(imageFormat);
            newResolutions.addAll(highResolution);
            Collections.sort(newResolutions, new SizeAreaComparator(true));
            return newResolutions;
        }
        return supportedResolutions;
    }

    /**
     * Finds maximum aspect ratio from the maximum area resolution.
     */
    @Nullable
    public final Rational findMaxAspectRatio(@NonNull CameraDevice cameraInfo) {
        // Always uses JPEG sizes, whatever format is requested later. The parameter hides the
        // field of the same name.
        List<Size> outputSizes =
                cameraInfo.getSupportedResolutions(ImageFormat.JPEG);
        if (outputSizes.isEmpty()) {
            return null;
        }
        Size maxResolution = Collections.max(outputSizes, new SizeAreaComparator());
        return new Rational(maxResolution.getWidth(), maxResolution.getHeight());
    }

    @NonNull
    public List<Size> selectResolutions(@NonNull androidx.camera.core.impl.UseCaseConfig<?> config) {

        // A custom ordered list is returned untouched, skipping sorting, the selector and every
        // filter.
        List<Size> resolutions = ((ImageOutputConfig) config).getCustomOrderedResolutions(null);
        if (resolutions != null) {
            return resolutions;
        }

        ResolutionSelector resolutionSelector = ((ImageOutputConfig) config).getResolutionSelector(
                null);
        // Resolutions listed in the config take priority over the camera's own for the config's
        // format.
        List<Size> supportedResolutions = getSupportedSizes(
                ((ImageOutputConfig) config).getSupportedResolutions(null),
                config.getInputFormat());
        // Without a selector, sizeFilter decides and no high-resolution sizes are added.
        if (resolutionSelector == null) {
            return sizeFilter.selectSizes(supportedResolutions, config);
        } else {
            Size boundSize = ((ImageOutputConfig) config).getMaxResolution(null);
            int targetRotation = ((ImageOutputConfig) config).getTargetRotation(0);

            List<Size> newResolutions;

            if (!config.isHigResolutionDisabled(false)) {
                newResolutions =
                        addHighResolutionSizes(supportedResolutions, resolutionSelector,
                                config.getInputFormat());
            } else {
                newResolutions = supportedResolutions;
            }

            return selectSupportedSizes(((ImageOutputConfig) config).getResolutionSelector(),
                    newResolutions,
                    boundSize,
                    targetRotation,
                    targetAspectRatio,
                    sensorRotation,
                    lensFacing);
        }

    }

    /**
     * Returns the map that groups sizes with aspect ratio.
     */
    @NonNull
    public static LinkedHashMap<Rational, List<Size>> groupSizesByAspectRatio(
            @NonNull List<Size> sizeList, @NonNull AspectRatioStrategy aspectRatioStrategy,
            Rational targetAspectRatio) {
        // The map that group available sizes with aspect ratio.
        Map<Rational, List<Size>> aspectRatioSizeListMap = mapSizesByRatio(sizeList);

        return sortAspectRatioGroups(aspectRatioSizeListMap, aspectRatioStrategy,
                targetAspectRatio);
    }

    /**
     * Orders the groups so that map iteration follows preference. With FALLBACK_RULE_NONE the
     * passed map is also edited, not only the result.
     */
    public static LinkedHashMap<Rational, List<Size>> sortAspectRatioGroups(
            @NonNull Map<Rational, List<Size>> aspectRatioSizeListMap,
            @NonNull AspectRatioStrategy aspectRatioStrategy,
            Rational targetAspectRatio) {


        // Sort the aspect ratio key set by the target aspect ratio.
        boolean isLandscape =
                targetAspectRatio == null || (targetAspectRatio.getNumerator()
                        >= targetAspectRatio.getDenominator());

        // A null or square target counts as landscape, and the preferred ratio is flipped to
        // match. For example, a 16:9 preference with a 3/4 target gives 9/16.
        Rational preferredAspectRatio = getTargetAspectRatio(aspectRatioStrategy.getPreferredAspectRatio(),
                isLandscape);
        // Only the group equal to the preferred ratio survives. If the preference resolves to
        // null, every group is removed and the map ends empty.
        if (aspectRatioStrategy.getFallbackRule()
                == AspectRatioStrategy.FALLBACK_RULE_NONE) {
            // Remove the aspect ratio that does not fit the strategy
            Rational actualTargetAspectRatio = getTargetAspectRatio(
                    aspectRatioStrategy.getPreferredAspectRatio(),
                    isLandscape
            );
            // Keys are copied first, so removing entries does not break iteration over the key
            // set.
            List<Rational> aspectRatioKeyList =
                    new ArrayList<>(aspectRatioSizeListMap.keySet());
            for (Rational aspectRatioKey : aspectRatioKeyList) {
                if (!aspectRatioKey.equals(actualTargetAspectRatio)) {
                    aspectRatioSizeListMap.remove(aspectRatioKey);
                }
            }
        }

        List<Rational> aspectRatioKeyList = new ArrayList<>(aspectRatioSizeListMap.keySet());
        Collections.sort(aspectRatioKeyList,
                new AspectRatioUtils.AspectRatioComparator(preferredAspectRatio, targetAspectRatio));
        // The comparator's order becomes the order of sizes in the final result; LinkedHashMap
        // keeps it through insertion order.
        LinkedHashMap<Rational, List<Size>> sortedAspectRatioSizeListMap =
                new LinkedHashMap<>();
        for (Rational aspectRatioKey : aspectRatioKeyList) {
            List<Size> sizeList = aspectRatioSizeListMap.get(aspectRatioKey);
            sortedAspectRatioSizeListMap.put(aspectRatioKey, sizeList);
        }
        return sortedAspectRatioSizeListMap;
    }

    /**
     * Keep only the sizes not larger than the given size.
     */
    public static void keepSizesNotLargerThan(
            @NonNull LinkedHashMap<Rational, List<Size>> aspectRatioSizeListMap,
            @NonNull Size size) {
        // The bound is by area, not per side. With 1920x1080 (2073600), a 1440x1440 size (2073600)
        // stays.
        int maxAreaBound = SizeAreaUtils.getArea(size);

        List<Rational> aspectRatioList =
                new ArrayList<>(aspectRatioSizeListMap.keySet());
        for (Rational aspectRatio : aspectRatioList) {
            List<Size> sizeList = aspectRatioSizeListMap.get(aspectRatio);
            List<Size> newSizeList = new ArrayList<>();
            for (Size supportedSize : sizeList) {
                if (SizeAreaUtils.getArea(supportedSize) <= maxAreaBound) {
                    newSizeList.add(supportedSize);
                }
            }
            // Lists are refilled in place and keys are kept, so a group may end empty while the
            // group order is unchanged.
            sizeList.clear();
            sizeList.addAll(newSizeList);
        }
    }

    public static void applyResolutionStrategy(
            @NonNull LinkedHashMap<Rational, List<Size>> aspectRatioSizeListMap,
            @Nullable ResolutionStrategy resolutionStrategy) {
        if (resolutionStrategy == null) {
            return;
        }

        List<Rational> aspectRatioList = new ArrayList<>(
                aspectRatioSizeListMap.keySet());
        for (Rational aspectRatio : aspectRatioList) {
            List<Size> sizeList = aspectRatioSizeListMap.get(aspectRatio);
            applyStrategyToSizes(sizeList, resolutionStrategy);
        }
    }

    public static void applyStrategyToSizes(@NonNull List<Size> sizes,
                                             @NonNull ResolutionStrategy strategy) {
        if (sizes.isEmpty()) {
            return;
        }

        Integer fallbackRule = strategy.getFallbackRule();
        Size fallbackSize = null;
        // Checked before the switch, so this strategy keeps the order whatever its fallback rule.
        if (strategy.equals(ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY)) {
            // The highest available strategy keeps the sizes as they are.
            return;
        }

        fallbackSize = strategy.getBoundSize();
        // The sizes list fit aspect ratio has been sorted in descending order.
        switch (fallbackRule) {
            // Keeps an exact match of the bound size or nothing.
            case ResolutionStrategy.FALLBACK_RULE_NONE -> retainOnlySize(sizes, fallbackSize);
            // Closest-higher rules keep sizes at least as large as the bound on both sides,
            // ascending from the nearest. The THEN_LOWER form appends the smaller sizes after
            // them.
            case ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER ->
                    trimOversizedFromBack(sizes, fallbackSize, true);
            case ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER ->
                    trimOversizedFromBack(sizes, fallbackSize, false);
            // Closest-lower rules work from the front: sizes within the bound come first,
            // descending. Larger sizes are appended only by the THEN_HIGHER form.
            case ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER ->
                    trimOversizedFromFront(sizes, fallbackSize, true);
            case ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER ->
                    trimOversizedFromFront(sizes, fallbackSize, false);
            // Any other rule leaves the list as it was.
            default -> {
            }
        }
    }

    /**
     * Removes the sizes other than the given one.
     */
    public static void retainOnlySize(@NonNull List<Size> sizes, @NonNull Size keepSize) {
        // Matching uses Size.equals, so width and height must both be exact. The list ends empty
        // or holding a single bound size, even if that size appeared more than once.
        boolean containsBoundSize = sizes.contains(keepSize);

        sizes.clear();

        if (containsBoundSize) {
            sizes.add(keepSize);
        }
    }

    /**
     * Starting from the first size in the list, find the first size whose width and height are
     * both within the bound, then remove the sizes before it.
     *
     * <p>The parameter {@code reorderMismatchedSizesFirst} determines whether the removed items
     * are appended back to the end of the list. For example, given (1920x1080, 1280x720, 854x480,
     * 640x360, 426x240) sorted in descending order and the bound (1000, 800), the returned
     * list will be (854x480, 640x360, 426x240) if {@code reorderMismatchedSizesFirst} is false.
     * Otherwise, (1280x720, 1920x1080) will be appended to the end of the list and the result is
     * (854x480, 640x360, 426x240, 1280x720, 1920x1080).
     */
    public static void trimOversizedFromFront(@NonNull List<Size> sizes,
                                               @NonNull Size bound,
                                               boolean reorderMismatchedSizesFirst) {
        List<Size> mismatchedSizes = new ArrayList<>();
        // Front insertion collects the removed sizes ascending, nearest to the bound first, e.g.
        // (1280x720, 1920x1080). If no size fits, every size is collected, so the list ends empty
        // or fully ascending.
        for (int i = 0; i < sizes.size(); i++) {
            Size size = sizes.get(i);
            // Both sides must fit; a size within the bound on one side only counts as oversized.
            if (size.getWidth() <= bound.getWidth() && size.getHeight() <= bound.getHeight()) {
                break;
            }

            // Need to be in descending order
            mismatchedSizes.add(0, size);
        }

        sizes.removeAll(mismatchedSizes);
        if (reorderMismatchedSizesFirst) {
            sizes.addAll(mismatchedSizes);
        }
    }

    /**
     * Starting from the last item in the list, find the first size whose width and height are
     * both not smaller than the bound, remove the sizes after it and reverse the remaining list.
     *
     * <p>The parameter {@code reorderMismatchedSizesFirst} determines whether the removed items
     * are appended back to the end of the list. For example, given 1920x1080, 1280x720, 640x480
     * sorted in descending order and the bound 1000x700, the returned list will be
     * 1280x720, 1920x1080 if {@code reorderMismatchedSizesFirst} is false. Otherwise, 640x480
     * will be appended to the end of the list and the result is 1280x720, 1920x1080, 640x480.
     */
    public static void trimOversizedFromBack(@NonNull List<Size> sizes, @NonNull Size bound,
                                              boolean reorderMismatchedSizesFirst) {
        List<Size> mismatchedSizes = new ArrayList<>();
        for (int i = sizes.size() - 1; i >= 0; i--) {
            Size size = sizes.get(i);
            // A size smaller on either side is collected. The loop stops at the first size that
            // covers the bound on both sides.
            if (size.getWidth() >= bound.getWidth() && size.getHeight() >= bound.getHeight()) {
                break;
            }
            // Front insertion keeps the removed sizes descending, nearest below the bound first,
            // e.g. (640x480, 320x240).
            mismatchedSizes.add(0, size);
        }

        sizes.removeAll(mismatchedSizes);

        // Reversing makes the kept sizes ascending, so the smallest size covering the bound comes
        // first.
        Collections.reverse(sizes);
        if (reorderMismatchedSizesFirst) {
            sizes.addAll(mismatchedSizes);
        }
    }

    /**
     * Groups the available sizes by the aspect ratios they match.
     */
    public static Map<Rational, List<Size>> mapSizesByRatio(
            @NonNull List<Size> resolutions) {
        // HashMap order is arbitrary; callers order the groups through sortAspectRatioGroups.
        Map<Rational, List<Size>> aspectRatioSizeListMap = new HashMap<>();
        List<Rational> aspectRatios = collectAspectRatios(resolutions);
        for (Rational aspectRatio : aspectRatios) {
            // 4:3 and 16:9 always get a group, even when it stays empty.
            aspectRatioSizeListMap.put(aspectRatio, new ArrayList<>());
        }

        for (Size size : resolutions) {
            for (Rational aspectRatio : aspectRatioSizeListMap.keySet()) {
                // A size joins every group it matches, so it may sit in several lists.
                if (AspectRatioUtils.hasMatchingAspectRatio(size, aspectRatio)) {
                    aspectRatioSizeListMap.get(aspectRatio).add(size);
                }
            }
        }
        return aspectRatioSizeListMap;
    }

    /**
     * Returns the aspect ratio list from the given available sizes.
     *
     * <p>One of the supported aspect ratio will be 4:3, 16:9, other from the sizes list.
     */
    @NonNull
    public static List<Rational> collectAspectRatios(@NonNull List<Size> sizeList) {
        // 4:3 and 16:9 always come first, even for an empty input.
        List<Rational> aspectRatioList = new ArrayList<>();
        aspectRatioList.add(AspectRatioUtils.ASPECT_RATIO_4_3);
        aspectRatioList.add(AspectRatioUtils.ASPECT_RATIO_16_9);
        for (Size size : sizeList) {
            Rational newAspectRatio = new Rational(size.getWidth(), size.getHeight());
            // Reduced Rationals compare equal, so 1280x720 matches 16/9 here without the looser
            // check.
            if (aspectRatioList.contains(newAspectRatio)) {
                continue;
            }
            // Use fraction decomposition to check if the supported aspect ratio are added to
            // the list.
            boolean toBeAdded = true;
            // A ratio that hasMatchingAspectRatio pairs with one already listed is not added, so
            // such sizes fall into the existing group.
            for (Rational checkedAspectRatio : aspectRatioList) {
                if (AspectRatioUtils.hasMatchingAspectRatio(size, checkedAspectRatio)) {
                    toBeAdded = false;
                    break;
                }
            }

            if (toBeAdded) {
                aspectRatioList.add(newAspectRatio);
            }
        }
        return aspectRatioList;
    }

    /**
     * Gets the actual aspect ratio from the following values.
     */
    @Nullable
    public static Rational getTargetAspectRatio(int targetAspectRatio, boolean isLandscape) {
        // isLandscape only picks the orientation. -1 and unknown values give null, and unknown
        // values are also logged.
        return switch (targetAspectRatio) {
            // 4:3
            case 0 -> isLandscape
                    ? AspectRatioUtils.ASPECT_RATIO_4_3
                    : AspectRatioUtils.ASPECT_RATIO_3_4;
            // 16:9
            case 1 -> isLandscape ? AspectRatioUtils.ASPECT_RATIO_16_9
                    : AspectRatioUtils.ASPECT_RATIO_9_16;
            // Unspecified
            case -1 -> null;
            default -> {
                LogHelper2.error(TAG, "Undefined target aspect ratio: " + targetAspectRatio);
                yield null;
            }
        };
    }

    /**
     * The steps run in this order: group and order by ratio, cap by area, apply the strategy
     * within each group, flatten, then filter. Capping first means the fallback rules only see
     * sizes within maxSize.
     */
    @NonNull
    public static List<Size> selectSupportedSizes(
            @NonNull ResolutionSelector resolutionSelector,
            @NonNull List<Size> supportedSizes,
            @Nullable Size maxSize,
            int relativeRotation, @NonNull Rational targetAspectRatio, int sensorRotationDegrees,
            int lensFacing) {
        LinkedHashMap<Rational, List<Size>> aspectRatioSizeListMap =
                groupSizesByAspectRatio(
                        supportedSizes,
                        resolutionSelector.getAspectRatioStrategy(),
                        targetAspectRatio
                );

        if (maxSize != null) {
            // Keep only the available sizes that are no larger than the max resolution
            keepSizesNotLargerThan(aspectRatioSizeListMap, maxSize);
        }

        applyResolutionStrategy(aspectRatioSizeListMap,
                resolutionSelector.getResolutionStrategy());

        List<Size> resultSizes = new ArrayList<>();
        // Groups are walked in preference order, and the first occurrence of a size fixes its
        // place.
        for (List<Size> supportedSizeList : aspectRatioSizeListMap.values()) {
            for (Size size : supportedSizeList) {
                if (!resultSizes.contains(size)) {
                    resultSizes.add(size);
                }
            }
        }

        return applyResolutionFilter(resultSizes,
                resolutionSelector.getResolutionFilter(), relativeRotation, sensorRotationDegrees,
                lensFacing);
    }

    /**
     * A null filter returns the same list instance.
     */
    @NonNull
    public static List<Size> applyResolutionFilter(@NonNull List<Size> supportedSizeList,
                                                    @Nullable ResolutionFilter resolutionFilter, int relativeRotation, int sensorRotationDegrees,
                                                    int lensFacing) {
        if (resolutionFilter == null) {
            return supportedSizeList;
        }

        int rotationDegrees = RotationUtils.getRelativeImageRotation(
                RotationUtils.surfaceRotationToDegrees(relativeRotation),
                sensorRotationDegrees,
                (lensFacing == 1));


        // The filter receives a copy, so its edits cannot reach supportedSizeList.
        List<Size> resultSizes =
                resolutionFilter.filter(new ArrayList<>(supportedSizeList),
                        rotationDegrees);
        // A filter may drop or reorder sizes but not add new ones. An empty result passes this
        // check.
        if (!supportedSizeList.containsAll(resultSizes)) {
            throw new IllegalArgumentException(
                    "The returned sizes list of the resolution filter must be a subset of the "
                            + "provided sizes list.");
        }

        return resultSizes;
    }
}
