package com.pd.sdk;

/** Handler kept by {@link ListenerHolder} as its primary or secondary handler; only stored and returned. */
public interface OptionsHolder {
}
