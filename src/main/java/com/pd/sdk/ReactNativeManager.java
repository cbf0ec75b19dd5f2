/*
 * Holds a React Native setup in one lazily created instance. Chained setters collect packages,
 * bridge modules, trusted hosts, handlers and bundle settings, and several of them write straight
 * into static EnvConfig fields. init stores the Application, runs AppInitializer, may save the
 * debug host to the default SharedPreferences, then builds a ReactHost whose package list reads
 * back this manager's packages, and logs a startup step. isTrustedUrl and isTrustedHost check
 * hosts against the list built by addTrustedHost, and the dispatch methods fan events out to every
 * entry in ReactModulePackage.instances.
 */
package com.pd.sdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.network.NetworkingModule;
import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class ReactNativeManager {

    public static ReactNativeManager instance;

    public List<ReactPackage> packages = new ArrayList<>();
    /**
     * Keyed by the simple name of each module's superclass, so registering two modules that extend
     * the same class keeps only the last one.
     */
    public Map<String, BridgeModule> modules = new HashMap<>();
    /**
     * Holds bare host names: addTrustedHost strips scheme and port before adding, and
     * isTrustedHost compares exactly and case-sensitively. Duplicates are kept.
     */
    public List<String> trustedHosts = new ArrayList<>();
    /**
     * Stays null until setExceptionHandler is called; the getter returns it as is.
     */
    public ExceptionHandler exceptionHandler;
    public ErrorReporter errorReporter;
    /**
     * Created by init; null until init has run.
     */
    public ReactHost reactNativeHost;
    public Application application;
    public boolean enabled;
    public List<String> moduleNames = new ArrayList<>();
    public RnLoadListener loadListener;
    public String jsMainModuleName;
    public String bundleFolder;
    public String bundleZipName;
    public boolean production;
    /**
     * A boxed Boolean, so null is a third, unset state besides true and false; unboxing it without
     * a null check throws.
     */
    public Boolean debug;
    public boolean autoUpdate;

    public static List packagesOf(ReactNativeManager manager) {
        return manager.packages;
    }

    /**
     * Double-checked locking: the unlocked test avoids taking the class lock once the instance
     * exists, and the re-test inside the lock keeps two threads that both saw null from creating
     * two instances.
     */
    public static ReactNativeManager getInstance() {
        if (instance == null) {
            synchronized (ReactNativeManager.class) {
                if (instance == null) {
                    instance = new ReactNativeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing is registered under the name; names are superclass simple names,
     * as chosen by registerModule.
     */
    public BridgeModule getModule(String name) {
        BridgeModule bridgeModule = null;
        if (modules.containsKey(name)) {
            bridgeModule = modules.get(name);
        }
        return bridgeModule;
    }

    public ReactNativeManager registerModule(BridgeModule module) {
        if (module != null) {
            // The key is the superclass's name, not the module's own class. A class MyModule
            // extending BaseModule is stored under "BaseModule", and so is an anonymous subclass
            // of BaseModule.
            String className = module.getClass().getSuperclass().getSimpleName();
            modules.put(className, module);
        }
        return this;
    }

    public ReactNativeManager addPackages(List<ReactPackage> packages) {
        // A null list throws NullPointerException from addAll; packages already present are added
        // again.
        this.packages.addAll(packages);
        return this;
    }

    public ReactNativeManager addPackage(ReactPackage reactPackage) {
        this.packages.add(reactPackage);
        return this;
    }

    public void clearTrustedHosts() {
        trustedHosts.clear();
    }

    public ReactNativeManager addTrustedHost(String host) {
        if (host.startsWith("http://")) {
            host = host.replace("http://", "");
        }
        if (host.startsWith("https://")) {
            host = host.replace("https://", "");
        }
        if (host.contains(":")) {
            int index = host.lastIndexOf(":");
            host = host.substring(0, index);
        }
        trustedHosts.add(host);
        return this;
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public List<String> getTrustedHosts() {
        return trustedHosts;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public boolean isTrustedHost(String hostName) {
        if (trustedHosts != null) {
            for (int i = 0; i < trustedHosts.size(); i++) {
                // The comparison is exact and case-sensitive; a null hostName throws here once the
                // list is non-empty.
                if (hostName.equals(trustedHosts.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void init(Application app) {
        this.application = app;
        AppInitializer.getInstance().init(app);
        // The debug host is written only while debug mode is on. setDebugHost and setDebugMode
        // must run before init to take effect here. commit writes synchronously.
        if (EnvConfig.testEnabled) {
            SharedPreferences mDeveloperOptions = PreferenceManager.getDefaultSharedPreferences(app);
            SharedPreferences.Editor editor = mDeveloperOptions.edit();
            editor.putString("debug_http_host", EnvConfig.localHost);
            editor.commit();
        }

        reactNativeHost = new ReactHost(app) {
            @Override
            public List<ReactPackage> getPackages() {
                // Reads the list through packagesOf on each call, so the host sees packages added
                // after init, not a copy taken when init ran.
                return packagesOf(ReactNativeManager.this);
            }
        };
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("desc", "Native初始化RN开始");
        // Logged after the ReactHost is built, with a single desc entry in the extras map.
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), extras);

        NetworkingModule.setCustomClientBuilder(new NetworkingModule.CustomClientBuilder() {
            @Override
            public void apply(OkHttpClient.Builder builder) {}
        });
    }

    public boolean isTrustedUrl(String url) {
        try {
            URL u = new URL(url);
            return this.isTrustedHost(u.getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Visits each ReactModulePackage in its static instances list, in list order; with no
     * instances, nothing is sent.
     */
    public void dispatchMap(WritableMap map) {
        for (int i = 0; i < ReactModulePackage.instances.size(); i++) {
            ReactModulePackage.instances.get(i).sendAppFabEvent(map);
        }
    }

    public void dispatchBundle(Bundle map) {
        for (int i = 0; i < ReactModulePackage.instances.size(); i++) {
            ReactModulePackage.instances.get(i).sendRnFabEvent(map);
        }
    }

    /**
     * Same fan-out as dispatchMap, but passes the event name through to sendEvent.
     */
    public void dispatchEvent(String methodName, WritableMap map) {
        for (int i = 0; i < ReactModulePackage.instances.size(); i++) {
            ReactModulePackage.instances.get(i).sendEvent(methodName, map);
        }
    }

    /**
     * This setter and the other EnvConfig setters in this class write static fields. The value is
     * therefore shared by the whole process, outlives this instance and is seen wherever EnvConfig
     * is read.
     */
    public ReactNativeManager setLoggingEnabled(boolean enabled) {
        EnvConfig.devEnabled = enabled;
        return this;
    }

    public ReactNativeManager setAppId(String appId) {
        EnvConfig.prodHost = appId;
        return this;
    }

    public ReactNativeManager setDebugHost(String debugHost) {
        EnvConfig.localHost = debugHost;
        return this;
    }

    public ReactNativeManager setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    public ReactNativeManager setTestMode(boolean testMode) {
        EnvConfig.localEnabled = testMode;
        return this;
    }

    public ReactNativeManager setChannel(String channel) {
        EnvConfig.testHost = channel;
        return this;
    }

    public ReactNativeManager setErrorReporter(ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
        return this;
    }

    public ReactNativeManager setAppVersion(String appVersion) {
        EnvConfig.devHost = appVersion;
        return this;
    }

    public ReactNativeManager setCacheEnabled(boolean cacheEnabled) {
        EnvConfig.prodEnabled = cacheEnabled;
        return this;
    }

    public ReactNativeManager setDebugMode(boolean debuggable) {
        EnvConfig.testEnabled = debuggable;
        return this;
    }

    public ReactNativeManager setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /** Names of the JavaScript modules the app turns on, from the config. */
    public ReactNativeManager addModule(String name) {
        moduleNames.add(name);
        return this;
    }

    public ReactNativeManager setLoadListener(RnLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public ReactNativeManager setJsMainModuleName(String jsMainModuleName) {
        this.jsMainModuleName = jsMainModuleName;
        return this;
    }

    public ReactNativeManager setBundleFolder(String bundleFolder) {
        this.bundleFolder = bundleFolder;
        return this;
    }

    public ReactNativeManager setBundleZipName(String bundleZipName) {
        this.bundleZipName = bundleZipName;
        return this;
    }

    public ReactNativeManager setProduction(boolean production) {
        this.production = production;
        return this;
    }

    public ReactNativeManager setDebug(Boolean debug) {
        this.debug = debug;
        return this;
    }

    public ReactNativeManager setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        return this;
    }
}
