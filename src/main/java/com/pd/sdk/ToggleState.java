/*
 * Holds a named on/off flag whose Boolean can stay null to mean unset. hasValue tells set from
 * unset, and isEnabled reads unset as false.
 */
package com.pd.sdk;

import android.text.TextUtils;

public class ToggleState {
    public String key;
    public Boolean enabled;

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean hasValue() {
        return enabled != null;
    }

    /**
     * An empty or null argument never matches, even when the stored key is also null or empty.
     */
    public boolean matchesKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return TextUtils.equals(this.key, key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return enabled != null ? enabled : false;
    }
}
