package com.pd.sdk;

import java.io.File;

/** Concrete payload holder for a file on disk. */
public class FileResource extends ResourceHolder<File> {
    /**
     * Hands the File to ResourceHolder unchanged, without checking that it exists.
     */
    public FileResource(File source) { super(source); }
}
