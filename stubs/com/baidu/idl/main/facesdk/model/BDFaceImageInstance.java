// Stand-in for the Baidu face SDK's image holder (com.baidu.idl.main.facesdk.model.BDFaceImageInstance): keeps the frame as ARGB pixels.
package com.baidu.idl.main.facesdk.model;

import android.graphics.Bitmap;

public class BDFaceImageInstance {
    public int width;
    public int height;
    /** ARGB pixels, row by row; null once destroyed. */
    public int[] argb;

    /**
     * An NV21 frame of width x height, turned clockwise by angle (a multiple of 90; 360 = 0) and
     * then mirrored left-right when isMirror is 1.
     */
    public BDFaceImageInstance(byte[] data, int width, int height, BDFaceSDKCommon.BDFaceImageType imageType, float angle, int isMirror) {
        // imageType is never read here: data is always decoded as NV21 (V byte, then U byte, per
        // 2x2 block), whereas the SDK's class decodes by the given type; too little data or a
        // non-positive size leaves argb null and width and height 0.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height * 3 / 2) {
            return;
        }
        int[] pixels = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = data[y * width + x] & 0xFF;
                int uv = frameSize + (y / 2) * width + (x & ~1);
                int v = (data[uv] & 0xFF) - 128;
                int u = (data[uv + 1] & 0xFF) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                pixels[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        int turn = (((int) angle % 360) + 360) % 360;
        int outWidth = turn == 90 || turn == 270 ? height : width;
        int outHeight = turn == 90 || turn == 270 ? width : height;
        int[] out = new int[frameSize];
        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                int sx;
                int sy;
                if (turn == 90) {
                    sx = y;
                    sy = height - 1 - x;
                } else if (turn == 180) {
                    sx = width - 1 - x;
                    sy = height - 1 - y;
                } else if (turn == 270) {
                    sx = width - 1 - y;
                    sy = x;
                } else {
                    sx = x;
                    sy = y;
                }
                int dx = isMirror == 1 ? outWidth - 1 - x : x;
                out[y * outWidth + dx] = pixels[sy * width + sx];
            }
        }
        this.width = outWidth;
        this.height = outHeight;
        this.argb = out;
    }

    /** An RGBA image from ARGB pixels. */
    public BDFaceImageInstance(int[] argb, int width, int height) {
        this.argb = argb;
        this.width = width;
        this.height = height;
    }

    /** A copy of this image. */
    public BDFaceImageInstance getImage() {
        return new BDFaceImageInstance(argb == null ? null : argb.clone(), width, height);
    }

    public Bitmap toBitmap() {
        if (argb == null) {
            return null;
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    public void destory() {
        argb = null;
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
