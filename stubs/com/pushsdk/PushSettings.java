// Stand-in for the push SDK's settings (com.pushsdk): whether the default notification channel was created.
package com.pushsdk;

public class PushSettings {

    public static final PushSettings INSTANCE = new PushSettings();

    public volatile boolean defaultChannelCreated;

    public static PushSettings getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultChannelCreated() {
        return defaultChannelCreated;
    }

    public void setDefaultChannelCreated(boolean created) {
        defaultChannelCreated = created;
    }
}
