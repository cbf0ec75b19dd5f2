/*
 * Configures the React Native application on top of a template base class. A native library is
 * loaded when the class initializes, and onCreate prepares the environment checker, SoLoader and
 * the new-architecture entry point before the base onCreate, then registers itself for app-state
 * callbacks. configureRnManager adds two custom packages to the autolinked list. The remaining
 * hooks mostly hand back defaults, such as empty config maps, a default hot-update callback and a
 * new HTTP client on each call.
 */
package com.obbetec.hotelAdmin;

import android.content.Context;

import com.facebook.react.PackageList;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.soloader.SoLoader;
import com.solneria.template.TemplateApplication;
import com.pd.sdk.AppHttpClient;
import com.pd.sdk.AppStateManager;
import com.pd.sdk.AppUpdateCallback;
import com.pd.sdk.CustomReactPackage;
import com.pd.sdk.DefaultHotUpdateCallback;
import com.pd.sdk.DeviceIdProvider;
import com.pd.sdk.EnvironmentChecker;
import com.pd.sdk.ExtraReactPackage;
import com.pd.sdk.HotResourcesManager;
import com.pd.sdk.HttpRequestHandler;
import com.pd.sdk.ReactNativeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends TemplateApplication implements AppStateManager.Callback {
    // Loads the native encryption library.
    static {
        // Runs once on class initialization, before onCreate starts.
        System.loadLibrary("jinhui-encrypt");
    }

    @Override
    public ReactNativeManager configureRnManager(ReactNativeManager rnManager) {
        // The list is raw-typed, so the added packages get no compile-time type check.
        List packages = new PackageList(this).getPackages();
        packages.add(new CustomReactPackage());
        packages.add(new ExtraReactPackage());
        rnManager.addPackages(packages);
        return rnManager;
    }

    @Override
    public void onHotUpdateReady(Context context) {

    }

    @Override
    public void exitApp() {
        super.exitApp();
    }

    @Override
    public HotResourcesManager configureToolsBuilder(HotResourcesManager builder) {
        return builder;
    }

    @Override
    public Map<String, Object> getAppConfig() {
        return new HashMap<>();
    }

    @Override
    public AppUpdateCallback createHotUpdateCallback() {
        return new DefaultHotUpdateCallback();
    }

    @Override
    public HttpRequestHandler getHttpClient() {
        return new AppHttpClient();
    }

    @Override
    public Map<String, Object> getRemoteConfig() {
        return new HashMap<>();
    }

    // Reports isRoot as false to the device provider before the base check runs.
    @Override
    public void checkRootAndEmulator() {
        Map<String, Object> map = new HashMap<>();
        map.put("isRoot", false);
        DeviceIdProvider.getInstance().putDeviceInfo(map);
        super.checkRootAndEmulator();
    }

    @Override
    public void initLifecycle() {
        super.initLifecycle();
    }

    @Override
    public void onCreate() {
        // The checker receives the context first, and SoLoader and the entry point load before
        // super.onCreate, so both are ready when the base setup runs.
        EnvironmentChecker.setContext(this);
        SoLoader.init(this, false);
        DefaultNewArchitectureEntryPoint.load();
        super.onCreate();
        // Registration comes after super.onCreate, so callbacks start only once base
        // initialization is done.
        AppStateManager.getInstance(this)
                .register(this);
    }
}
