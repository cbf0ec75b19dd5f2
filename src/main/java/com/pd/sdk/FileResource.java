package com.pd.sdk;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/** Concrete payload holder for a file on disk. */
public class FileResource extends SimpleResource<File> {
    /**
     * Hands the File to ResourceHolder unchanged, without checking that it exists.
     */
    public FileResource(File source) { super(source); }
}
