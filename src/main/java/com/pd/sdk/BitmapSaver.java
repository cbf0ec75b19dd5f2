package com.pd.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps as JPEG files.
 */
public class BitmapSaver {

    /**
     * Saves the bitmap at path as a JPEG of at most maxKb kilobytes, lowering the quality in steps
     * of 10 (not below 10) until it fits. Returns path, or null when the file cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, int maxKb, String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream file = new FileOutputStream(path)) {
            out.writeTo(file);
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
