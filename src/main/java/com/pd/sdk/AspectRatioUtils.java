package com.pd.sdk;

import android.graphics.RectF;
import android.util.Rational;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Comparator;

/**
 * Aspect ratios of output sizes. A size matches a ratio when it has that ratio exactly, or when it
 * is at least VGA and could be that ratio rounded to a multiple of 16 (mod16 sizes such as
 * 1920x1088 for 16:9).
 */
@RequiresApi(21)
public final class AspectRatioUtils {
    public static final Rational ASPECT_RATIO_4_3 = new Rational(4, 3);
    public static final Rational ASPECT_RATIO_3_4 = new Rational(3, 4);
    public static final Rational ASPECT_RATIO_16_9 = new Rational(16, 9);
    public static final Rational ASPECT_RATIO_9_16 = new Rational(9, 16);

    private static final int ALIGN16 = 16;

    public static boolean hasMatchingAspectRatio(@NonNull Size size, @Nullable Rational aspectRatio) {
        if (aspectRatio == null) {
            return false;
        }
        if (aspectRatio.equals(new Rational(size.getWidth(), size.getHeight()))) {
            return true;
        }
        if (SizeAreaUtils.getArea(size) < SizeAreaUtils.getArea(SizeAreaUtils.defaultMinSize)) {
            return false;
        }
        return isPossibleMod16FromAspectRatio(size, aspectRatio);
    }

    /** Same as {@link #hasMatchingAspectRatio(Size, Rational)}. */
    public static boolean matches(@NonNull Size size, @Nullable Rational aspectRatio) {
        return hasMatchingAspectRatio(size, aspectRatio);
    }

    private static boolean isPossibleMod16FromAspectRatio(Size size, Rational aspectRatio) {
        int width = size.getWidth();
        int height = size.getHeight();
        Rational inverse = new Rational(aspectRatio.getDenominator(), aspectRatio.getNumerator());
        if (width % 16 == 0 && height % 16 == 0) {
            return ratioIntersectsMod16Segment(Math.max(0, height - ALIGN16), width, aspectRatio)
                    || ratioIntersectsMod16Segment(Math.max(0, width - ALIGN16), height, inverse);
        } else if (width % 16 == 0) {
            return ratioIntersectsMod16Segment(height, width, aspectRatio);
        } else if (height % 16 == 0) {
            return ratioIntersectsMod16Segment(width, height, inverse);
        }
        return false;
    }

    private static boolean ratioIntersectsMod16Segment(int height, int mod16Width, Rational aspectRatio) {
        double aspectRatioWidth = height * aspectRatio.getNumerator() / (double) aspectRatio.getDenominator();
        return aspectRatioWidth > Math.max(0, mod16Width - ALIGN16) && aspectRatioWidth < mod16Width + ALIGN16;
    }

    /**
     * Orders aspect ratios by how well they cover the target ratio within the full field of view
     * (4:3 when unknown): ratios that cover the whole target come first, the smallest of them
     * first; then the others, the largest overlap with the target first. Without a target ratio
     * the full field of view is the target.
     */
    public static final class AspectRatioComparator implements Comparator<Rational> {
        private final Rational fullFovRatio;
        private final RectF targetArea;

        public AspectRatioComparator(@Nullable Rational targetRatio, @Nullable Rational fullFovRatio) {
            this.fullFovRatio = fullFovRatio != null ? fullFovRatio : ASPECT_RATIO_4_3;
            this.targetArea = mappingArea(targetRatio != null ? targetRatio : this.fullFovRatio);
        }

        @Override
        public int compare(Rational lhs, Rational rhs) {
            if (lhs.equals(rhs)) {
                return 0;
            }
            RectF lhsArea = mappingArea(lhs);
            RectF rhsArea = mappingArea(rhs);
            boolean lhsCovers = covers(lhsArea);
            boolean rhsCovers = covers(rhsArea);
            if (lhsCovers && rhsCovers) {
                return (int) Math.signum(size(lhsArea) - size(rhsArea));
            } else if (lhsCovers) {
                return -1;
            } else if (rhsCovers) {
                return 1;
            }
            return -(int) Math.signum(overlap(lhsArea) - overlap(rhsArea));
        }

        /** The largest rectangle of the ratio inside the full field of view, from the origin. */
        private RectF mappingArea(Rational ratio) {
            float fovWidth = fullFovRatio.getNumerator();
            float fovHeight = fullFovRatio.getDenominator();
            if (ratio.floatValue() == fullFovRatio.floatValue()) {
                return new RectF(0, 0, fovWidth, fovHeight);
            } else if (ratio.floatValue() > fullFovRatio.floatValue()) {
                return new RectF(0, 0, fovWidth, fovWidth * ratio.getDenominator() / ratio.getNumerator());
            }
            return new RectF(0, 0, fovHeight * ratio.getNumerator() / ratio.getDenominator(), fovHeight);
        }

        private boolean covers(RectF area) {
            return area.width() >= targetArea.width() && area.height() >= targetArea.height();
        }

        private static float size(RectF area) {
            return area.width() * area.height();
        }

        private float overlap(RectF area) {
            return Math.min(area.width(), targetArea.width()) * Math.min(area.height(), targetArea.height());
        }
    }
}
