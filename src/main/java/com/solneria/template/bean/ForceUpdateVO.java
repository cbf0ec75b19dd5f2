package com.solneria.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's force-update policy: the app version names that may not skip the update.
 */
public class ForceUpdateVO implements Serializable {
    private List<String> versions;

    public List<String> getVersions() {
        return versions;
    }
}
