// Stand-in for the Baidu face SDK's entry point (com.baidu.idl.face.platform.FaceSDKManager): finds the face and its quality values from the frame's pixels, and hands out the app's detect strategy.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.main.facesdk.FaceInfo;
import com.baidu.idl.main.facesdk.model.BDFaceImageInstance;
import com.baidu.idl.main.facesdk.model.BDFaceOcclusion;
import com.pd.sdk.FaceDetectStrategy;

/**
 * How the stand-in reads a frame:
 * <ul>
 * <li>Background = mean luma of the frame's border pixels; face = the pixels whose luma differs
 * from it by more than FACE_CONTRAST. No face when they are fewer than 1% of the frame.</li>
 * <li>Box = their bounding box; landmarks = LANDMARK_COUNT points on the ellipse inside the box.</li>
 * <li>Yaw / pitch = offset of the face pixels' centroid from the box centre (x 90 degrees per half
 * box); roll = tilt of the face's long axis from upright.</li>
 * <li>Illumination = mean luma of the face pixels (0..255).</li>
 * <li>Blur = 1 - (steepest luma step across the face's middle row / face-to-background contrast).</li>
 * <li>Occlusion of a part = share of non-face pixels in that part's area of the box.</li>
 * <li>Eye closure is not measured (0).</li>
 * </ul>
 */
public class FaceSDKManager {
    public static final int FACE_CONTRAST = 40;
    public static final int LANDMARK_COUNT = 72;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    /** The detect strategy for the face screens: the app's FaceDetectStrategy with the current config. */
    public IDetectStrategy getDetectStrategyModule(Context context) {
        FaceDetectStrategy strategy = new FaceDetectStrategy(context);
        strategy.setFaceConfig(faceConfig);
        return strategy;
    }

    /** The face in the image, or null when there is none. */
    public FaceInfo[] detect(BDFaceImageInstance image) {
        if (image == null || image.argb == null) {
            return null;
        }
        int w = image.width;
        int h = image.height;
        int[] luma = new int[w * h];
        for (int i = 0; i < luma.length; i++) {
            int c = image.argb[i];
            luma[i] = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
        }
        long borderSum = 0;
        int borderCount = 0;
        for (int x = 0; x < w; x++) {
            borderSum += luma[x] + luma[(h - 1) * w + x];
            borderCount += 2;
        }
        for (int y = 0; y < h; y++) {
            borderSum += luma[y * w] + luma[y * w + w - 1];
            borderCount += 2;
        }
        float background = borderSum / (float) borderCount;

        boolean[] face = new boolean[w * h];
        int left = w, top = h, right = -1, bottom = -1, count = 0;
        double sumX = 0, sumY = 0, sumLuma = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                if (Math.abs(luma[i] - background) > FACE_CONTRAST) {
                    face[i] = true;
                    count++;
                    sumX += x;
                    sumY += y;
                    sumLuma += luma[i];
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (count < w * h / 100) {
            return null;
        }
        float boxW = right - left + 1;
        float boxH = bottom - top + 1;
        float cx = (float) (sumX / count);
        float cy = (float) (sumY / count);
        float boxCx = (left + right) / 2f;
        float boxCy = (top + bottom) / 2f;
        float illum = (float) (sumLuma / count);

        double mu20 = 0, mu02 = 0, mu11 = 0;
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                if (face[y * w + x]) {
                    mu20 += (x - cx) * (x - cx);
                    mu02 += (y - cy) * (y - cy);
                    mu11 += (x - cx) * (y - cy);
                }
            }
        }
        float roll = 0;
        if (Math.abs(mu20 - mu02) + Math.abs(mu11) > 0.05 * (mu20 + mu02)) {
            float axis = (float) Math.toDegrees(0.5 * Math.atan2(2 * mu11, mu20 - mu02));
            roll = mu02 >= mu20 ? axis - Math.signum(axis) * 90 : axis;
        }
        float yaw = clamp((cx - boxCx) / (boxW / 2) * 90, -90, 90);
        float pitch = clamp((cy - boxCy) / (boxH / 2) * 90, -90, 90);

        int row = Math.round(cy);
        int maxStep = 0;
        for (int x = Math.max(0, left - 2); x < Math.min(w - 1, right + 2); x++) {
            maxStep = Math.max(maxStep, Math.abs(luma[row * w + x + 1] - luma[row * w + x]));
        }
        float contrast = Math.max(1f, Math.abs(illum - background));
        float bluriness = clamp(1 - maxStep / contrast, 0, 1);

        BDFaceOcclusion occlusion = new BDFaceOcclusion(
                uncovered(face, w, left, top, boxW, boxH, 0.20f, 0.30f, 0.45f, 0.45f),
                uncovered(face, w, left, top, boxW, boxH, 0.55f, 0.30f, 0.80f, 0.45f),
                uncovered(face, w, left, top, boxW, boxH, 0.40f, 0.45f, 0.60f, 0.65f),
                uncovered(face, w, left, top, boxW, boxH, 0.30f, 0.70f, 0.70f, 0.85f),
                uncovered(face, w, left, top, boxW, boxH, 0.10f, 0.50f, 0.30f, 0.75f),
                uncovered(face, w, left, top, boxW, boxH, 0.70f, 0.50f, 0.90f, 0.75f),
                uncovered(face, w, left, top, boxW, boxH, 0.35f, 0.87f, 0.65f, 0.97f));

        float[] landmarks = new float[LANDMARK_COUNT * 2];
        for (int i = 0; i < LANDMARK_COUNT; i++) {
            double angle = 2 * Math.PI * i / LANDMARK_COUNT;
            landmarks[2 * i] = (float) (boxCx + (boxW / 2) * Math.cos(angle));
            landmarks[2 * i + 1] = (float) (boxCy + (boxH / 2) * Math.sin(angle));
        }
        float score = clamp(count / (float) (Math.PI / 4 * boxW * boxH), 0, 1);
        return new FaceInfo[]{new FaceInfo(boxCx, boxCy, boxW, boxH, score, landmarks, yaw, roll, pitch,
                bluriness, illum, occlusion, 0f, 0f)};
    }

    /**
     * The face area the landmarks outline, widened by a fifth on each side and scaled to
     * width x height; null when the image has no pixels.
     */
    public BDFaceImageInstance cropFace(BDFaceImageInstance image, float[] landmarks, int height, int width) {
        if (image == null || image.argb == null || landmarks == null || landmarks.length < 2 || height <= 0 || width <= 0) {
            return null;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < landmarks.length; i += 2) {
            minX = Math.min(minX, landmarks[i]);
            maxX = Math.max(maxX, landmarks[i]);
            minY = Math.min(minY, landmarks[i + 1]);
            maxY = Math.max(maxY, landmarks[i + 1]);
        }
        float padX = (maxX - minX) / 5;
        float padY = (maxY - minY) / 5;
        int left = (int) Math.max(0, minX - padX);
        int top = (int) Math.max(0, minY - padY);
        int right = (int) Math.min(image.width, maxX + padX);
        int bottom = (int) Math.min(image.height, maxY + padY);
        if (right <= left || bottom <= top) {
            return null;
        }
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = top + (int) ((long) y * (bottom - top) / height);
            for (int x = 0; x < width; x++) {
                int sx = left + (int) ((long) x * (right - left) / width);
                out[y * width + x] = image.argb[sy * image.width + sx];
            }
        }
        return new BDFaceImageInstance(out, width, height);
    }

    /** Share of non-face pixels in the part of the box given as fractions of its size. */
    private static float uncovered(boolean[] face, int w, int left, int top, float boxW, float boxH,
                                   float x0, float y0, float x1, float y1) {
        int total = 0;
        int missing = 0;
        for (int y = top + (int) (boxH * y0); y < top + (int) (boxH * y1); y++) {
            for (int x = left + (int) (boxW * x0); x < left + (int) (boxW * x1); x++) {
                total++;
                if (!face[y * w + x]) {
                    missing++;
                }
            }
        }
        return total == 0 ? 0 : missing / (float) total;
    }

    private static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
