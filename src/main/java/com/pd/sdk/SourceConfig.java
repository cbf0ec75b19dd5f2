package com.pd.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Which hot-source categories may be used: when the whitelist is not empty only its categories
 * pass, and blacklisted categories never do. Both are empty unless the app fills them.
 */
public class SourceConfig {
    public static final SourceConfig INSTANCE = new SourceConfig();

    public List<String> whitelist = new ArrayList<>();
    public List<String> blacklist = new ArrayList<>();

    public static SourceConfig getInstance() {
        return INSTANCE;
    }

    public List<String> getWhitelist() {
        return whitelist;
    }

    public List<String> getBlacklist() {
        return blacklist;
    }
}
