/*
 * Decides once, at construction, whether a flash quirk applies by looking up FlashModeQuirk
 * through ViewModelStoreHolder; that flag gates containsTorchMode, which scans capture requests
 * for torch mode on back-facing lenses. withFlashOff builds a new capture config with the same
 * template, surfaces and options plus a flash-off request option.
 */
package com.pd.sdk;

import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.annotation.RequiresApi;
import androidx.camera.camera2.interop.ExperimentalCamera2Interop;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.CaptureConfig;

import java.util.List;

@RequiresApi(api = 21)
public class FlashConfigAdjuster {

    public final boolean hasFlashQuirk;

    public FlashConfigAdjuster() {
        // The quirk counts as present when the lookup returns non-null; later changes to the
        // lookup are not seen.
        hasFlashQuirk = ViewModelStoreHolder.getModel(FlashModeQuirk.class) != null;
    }

    // Copies the given config and adds an option that turns the flash off.
    @NonNull
    @OptIn(markerClass = ExperimentalCamera2Interop.class)
    public CaptureConfig withFlashOff(@NonNull CaptureConfig config) {
        CaptureConfig.Builder builder = new CaptureConfig.Builder();
        builder.setTemplateType(config.getTemplateType());
        for (DeferrableSurface surface : config.getSurfaces()) {
            builder.addSurface(surface);
        }
        builder.addImplementationOptions(config.getImplementationOptions());
        final MutableConfig.Builder mutableConfig = new MutableConfig.Builder();
        mutableConfig.setCaptureRequestOption(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        builder.addImplementationOptions(mutableConfig.build());
        return builder.build();
    }

    // True only when the quirk applies, the flag is set and some request uses torch mode.
    public boolean containsTorchMode(
            @NonNull List<CaptureRequest> requests, boolean isBackLensFacing) {
        // Returns early without scanning; an empty list also yields false.
        if (!hasFlashQuirk || !isBackLensFacing) {
            return false;
        }
        for (CaptureRequest request : requests) {
            // get returns null when the request never set a flash mode, so the null check avoids
            // an unboxing exception.
            Integer flashMode = request.get(CaptureRequest.FLASH_MODE);
            if (flashMode != null && flashMode == CaptureRequest.FLASH_MODE_TORCH) {
                return true;
            }
        }
        return false;
    }
}
