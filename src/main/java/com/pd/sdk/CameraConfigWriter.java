/*
 * Groups static helpers that each take a SessionProcessor.CaptureCallback plus a mode, flag,
 * level, rotation, target, range or map argument. Every body shown is empty, so each call returns
 * at once without reading or changing its arguments, and the order of calls has no effect.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;

import java.util.Map;

public final class CameraConfigWriter {
    /**
     * The map is raw-typed and marked non-null, but nothing here reads it.
     */
    public static void applyExtras(androidx.camera.core.impl.SessionProcessor.CaptureCallback builder, long uri, int index, @NonNull Map ranges) {}

    public static void applyFlag(androidx.camera.core.impl.SessionProcessor.CaptureCallback builder, int mode) {}

    public static void applyMode(androidx.camera.core.impl.SessionProcessor.CaptureCallback builder, int mode) {}

    public static void applyLevel(androidx.camera.core.impl.SessionProcessor.CaptureCallback builder, int level) {}

    public static void applyRotation(androidx.camera.core.impl.SessionProcessor.CaptureCallback builder, int rotation) {}

    public static void applyTarget(androidx.camera.core.impl.SessionProcessor.CaptureCallback builder, int target) {}

    public static void applyRange(androidx.camera.core.impl.SessionProcessor.CaptureCallback builder, int index, long range) {}
}
