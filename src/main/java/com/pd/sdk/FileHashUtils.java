package com.pd.sdk;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File digests.
 */
public class FileHashUtils {

    /**
     * The MD5 of the file's bytes as lower-case hex, or "" when it cannot be read.
     */
    public static String computeMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.md5Hex(in);
        } catch (IOException e) {
            return "";
        }
    }
}
