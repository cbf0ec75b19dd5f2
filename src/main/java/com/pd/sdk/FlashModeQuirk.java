package com.pd.sdk;

/**
 * Detector type of devices whose torch goes off after an image capture, so a capture that used the
 * torch needs a request with the flash turned off.
 */
public interface FlashModeQuirk extends DetectorModule {
}
