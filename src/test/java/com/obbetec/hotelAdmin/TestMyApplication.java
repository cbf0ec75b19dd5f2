package com.obbetec.hotelAdmin;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of MyApplication (same package, "Test" prefix): SoLoader has no
 * native library folder here, so it is put in test mode before the app's own start.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
