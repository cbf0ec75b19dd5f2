package com.pd.sdk;

/**
 * A source of remote network configuration; registered while it is the current one.
 */
public interface NetworkConfigListener {
    void register();

    void unRegister();
}
