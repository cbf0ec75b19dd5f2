// Stand-in for the Baidu face SDK's face measures (com.baidu.idl.face.platform.model.FaceExtInfo), read from a detected FaceInfo.
package com.baidu.idl.face.platform.model;

import android.graphics.Rect;

import com.baidu.idl.main.facesdk.FaceInfo;
import com.baidu.idl.main.facesdk.model.BDFaceOcclusion;

public class FaceExtInfo {
    private final FaceInfo info;

    public FaceExtInfo(FaceInfo info) {
        this.info = info;
    }

    public float[] getmLandmarks() {
        return info.landmarks;
    }

    public BDFaceOcclusion getOcclusion() {
        return info.occlusion;
    }

    public float getFaceWidth() {
        return info.width;
    }

    public float getPitch() {
        return info.pitch;
    }

    public float getYaw() {
        return info.yaw;
    }

    public float getRoll() {
        return info.roll;
    }

    public float getBluriness() {
        return info.bluriness;
    }

    public float getIllum() {
        return info.illum;
    }

    public float getLeftEyeClose() {
        return info.leftEyeclose;
    }

    public float getRightEyeClose() {
        return info.rightEyeclose;
    }

    /** How many landmark points lie outside the rectangle. */
    public int getLandmarksOutOfDetectCount(Rect rect) {
        int count = 0;
        float[] points = info.landmarks;
        for (int i = 0; i + 1 < points.length; i += 2) {
            if (points[i] < rect.left || points[i] > rect.right || points[i + 1] < rect.top || points[i + 1] > rect.bottom) {
                count++;
            }
        }
        return count;
    }
}
