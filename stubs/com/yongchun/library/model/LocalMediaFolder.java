// Stand-in for the image selector library's LocalMediaFolder: one album of images on the device.
package com.yongchun.library.model;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder {
    private final String name;
    private final List<String> images = new ArrayList<>();

    public LocalMediaFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Paths of the folder's images, newest first. */
    public List<String> getImages() {
        return images;
    }
}
