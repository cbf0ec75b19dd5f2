package com.solneria.hotsources.bean;

import java.util.ArrayList;

/**
 * A list of resource names (cache file names or md5 folder names) to compare local files against.
 */
public class CompareList extends ArrayList<String> {

    /** True when the name is listed, either as given or without its extension ("abc.mp4" matches "abc"). */
    public boolean containsFile(String name) {
        if (name == null) {
            return false;
        }
        if (contains(name)) {
            return true;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 && contains(name.substring(0, dot));
    }
}
