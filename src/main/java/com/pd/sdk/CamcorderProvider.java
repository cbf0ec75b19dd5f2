/*
 * Checks for and fetches camcorder profiles by camera id and quality level.
 */
package com.pd.sdk;

import android.media.CamcorderProfile;

import androidx.annotation.RequiresApi;

@RequiresApi(api = 21)
public interface CamcorderProvider {
    boolean hasCamcorderProfile(int cameraId, int quality);
    CamcorderProfile getCamcorderProfile(int cameraId, int quality);
}
