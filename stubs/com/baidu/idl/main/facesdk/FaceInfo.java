// Stand-in for the Baidu face SDK's detected face (com.baidu.idl.main.facesdk.FaceInfo).
package com.baidu.idl.main.facesdk;

import com.baidu.idl.main.facesdk.model.BDFaceOcclusion;

public class FaceInfo {
    public final float centerX;
    public final float centerY;
    public final float width;
    public final float height;
    public final float score;
    /** x, y pairs of the face outline points, in image pixels. */
    public final float[] landmarks;
    public final float yaw;
    public final float roll;
    public final float pitch;
    public final float bluriness;
    public final float illum;
    public final BDFaceOcclusion occlusion;
    public final float leftEyeclose;
    public final float rightEyeclose;

    public FaceInfo(float centerX, float centerY, float width, float height, float score, float[] landmarks,
                    float yaw, float roll, float pitch, float bluriness, float illum, BDFaceOcclusion occlusion,
                    float leftEyeclose, float rightEyeclose) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.score = score;
        this.landmarks = landmarks;
        this.yaw = yaw;
        this.roll = roll;
        this.pitch = pitch;
        this.bluriness = bluriness;
        this.illum = illum;
        this.occlusion = occlusion;
        this.leftEyeclose = leftEyeclose;
        this.rightEyeclose = rightEyeclose;
    }
}
