/*
 * Flags the running device when its Build.MODEL, upper-cased with Locale.US so that matching
 * ignores case and locale, appears in a fixed set of model names.
 */
package com.pd.sdk;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RequiresApi(21)
public class BlockedModelDetector implements DetectorModule {
    public static final Set<String> BLOCKED_MODELS = new HashSet<>(Arrays.asList(
            "SM-A520W",
            "MOTOG3"
    ));

    public static boolean isBlockedModel() {
        return BLOCKED_MODELS.contains(Build.MODEL.toUpperCase(Locale.US));
    }

}
