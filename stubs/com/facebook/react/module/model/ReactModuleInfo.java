// Stand-in for React Native's ReactModuleInfo: the registration flags of one native module.
package com.facebook.react.module.model;

/**
 * Only name() and needsEagerInit() can read the flags in this stub, while React Native's
 * ReactModuleInfo also has getters such as className() and isTurboModule().
 */
public class ReactModuleInfo {
    private final String name;
    private final String className;
    private final boolean canOverrideExistingModule;
    private final boolean needsEagerInit;
    private final boolean hasConstants;
    private final boolean isCxxModule;
    private final boolean isTurboModule;

    public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
                           boolean needsEagerInit, boolean hasConstants, boolean isCxxModule, boolean isTurboModule) {
        this.name = name;
        this.className = className;
        this.canOverrideExistingModule = canOverrideExistingModule;
        this.needsEagerInit = needsEagerInit;
        this.hasConstants = hasConstants;
        this.isCxxModule = isCxxModule;
        this.isTurboModule = isTurboModule;
    }

    public String name() {
        return name;
    }

    public boolean needsEagerInit() {
        return needsEagerInit;
    }
}
