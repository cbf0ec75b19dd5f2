package com.pd.sdk;

import static com.pd.sdk.TestApp.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnorio.NativeJalnorioSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jalnorio as the app's ExtraReactPackage builds it. */
@RunWith(RobolectricTestRunner.class)
public class JalnorioNativeModuleTest {

    @Test
    public void installReportsSuccess() {
        NativeJalnorioSpec jalnorio = module(ExtraReactPackage.class, "Jalnorio");
        assertEquals("Jalnorio", jalnorio.getName());
        assertTrue(jalnorio.install());
    }
}
