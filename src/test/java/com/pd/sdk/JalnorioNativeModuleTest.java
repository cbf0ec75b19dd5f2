/*
 * Checks that the Jalnorio module, as ExtraReactPackage builds it, reports install() as false when
 * its library and runtime are absent.
 */
package com.pd.sdk;

import static com.pd.sdk.TestApp.module;
import static org.junit.Assert.assertFalse;

import com.jalnorio.NativeJalnorioSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jalnorio as the app's ExtraReactPackage builds it. */
@RunWith(RobolectricTestRunner.class)
public class JalnorioNativeModuleTest {

    @Test
    public void installFailsWithoutItsLibraryAndRuntime() {
        NativeJalnorioSpec jalnorio = module(ExtraReactPackage.class, "Jalnorio");
        // In the test runtime, install returns false instead of throwing.
        assertFalse(jalnorio.install());
    }
}
