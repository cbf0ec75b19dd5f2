/*
 * Declares registration, varargs config lookup and per-key update callbacks for implementers.
 */
package com.pd.sdk;

public interface ConfigListener {
    void register();

    String getConfig(String... config);

    void onConfigUpdate(String key);

    void unRegister();
}
