package com.pd.sdk;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Checks and names the use-case target masks of camera effects: PREVIEW (1), VIDEO_CAPTURE (2) and
 * IMAGE_CAPTURE (4).
 */
public final class CameraTargets {

    /** Throws IllegalArgumentException when the mask is not one of the valid ones. */
    public static void validate(@NonNull List<Integer> validTargets, int targets) {
        if (!validTargets.contains(targets)) {
            List<String> names = new ArrayList<>();
            for (int valid : validTargets) {
                names.add(describeTargets(valid));
            }
            throw new IllegalArgumentException(String.format(Locale.US,
                    "Effects target %s is not in the supported list %s.", describeTargets(targets), names));
        }
    }

    /** For example 3 gives "PREVIEW|VIDEO_CAPTURE". */
    @NonNull
    public static String describeTargets(int targets) {
        List<String> names = new ArrayList<>();
        if ((targets & 1) != 0) {
            names.add("PREVIEW");
        }
        if ((targets & 2) != 0) {
            names.add("VIDEO_CAPTURE");
        }
        if ((targets & 4) != 0) {
            names.add("IMAGE_CAPTURE");
        }
        return String.join("|", names);
    }
}
