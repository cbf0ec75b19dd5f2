// Stand-in for Umeng share's UMImage: an image to share, given as a URL, a file or bytes.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public final String url;
    public final File file;
    public final byte[] bytes;
    public UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
        this.file = null;
        this.bytes = null;
    }

    public UMImage(Context context, File file) {
        this.url = null;
        this.file = file;
        this.bytes = null;
    }

    public UMImage(Context context, byte[] bytes) {
        this.url = null;
        this.file = null;
        this.bytes = bytes;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
