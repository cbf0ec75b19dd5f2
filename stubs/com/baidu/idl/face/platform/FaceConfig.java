// Stand-in for the Baidu face SDK's detection settings (com.baidu.idl.face.platform.FaceConfig): thresholds a face must meet.
package com.baidu.idl.face.platform;

public class FaceConfig {
    private float occlusionLeftEyeValue = 0.5f;
    private float occlusionRightEyeValue = 0.5f;
    private float occlusionNoseValue = 0.5f;
    private float occlusionMouthValue = 0.5f;
    private float occlusionLeftContourValue = 0.5f;
    private float occlusionRightContourValue = 0.5f;
    private float occlusionChinValue = 0.5f;
    /** Smallest face width, as a share of the detect area's width. */
    private float faceFarRatio = 0.4f;
    /** Largest face width, as a share of the detect area's width. */
    private float faceClosedRatio = 1.0f;
    /** Largest head angles, in degrees. */
    private int headPitchValue = 8;
    private int headYawValue = 8;
    private int headRollValue = 8;
    /** Largest blur, 0 (sharp) to 1. */
    private float blurnessValue = 0.5f;
    /** Mean face brightness range, 0 to 255. */
    private float brightnessValue = 40f;
    private float brightnessMaxValue = 220f;
    /** Largest eye closure, 0 (open) to 1. */
    private float eyeClosedValue = 0.7f;
    /** How long one state may last (and how long a detection may run), in milliseconds. */
    private long timeDetectModule = 15000L;
    /** How many good frames are kept before success. */
    private int cacheImageNum = 3;
    private int cropHeight = 640;
    private int cropWidth = 480;
    private boolean sound = true;

    public float getOcclusionLeftEyeValue() {
        return occlusionLeftEyeValue;
    }

    public void setOcclusionLeftEyeValue(float value) {
        occlusionLeftEyeValue = value;
    }

    public float getOcclusionRightEyeValue() {
        return occlusionRightEyeValue;
    }

    public void setOcclusionRightEyeValue(float value) {
        occlusionRightEyeValue = value;
    }

    public float getOcclusionNoseValue() {
        return occlusionNoseValue;
    }

    public void setOcclusionNoseValue(float value) {
        occlusionNoseValue = value;
    }

    public float getOcclusionMouthValue() {
        return occlusionMouthValue;
    }

    public void setOcclusionMouthValue(float value) {
        occlusionMouthValue = value;
    }

    public float getOcclusionLeftContourValue() {
        return occlusionLeftContourValue;
    }

    public void setOcclusionLeftContourValue(float value) {
        occlusionLeftContourValue = value;
    }

    public float getOcclusionRightContourValue() {
        return occlusionRightContourValue;
    }

    public void setOcclusionRightContourValue(float value) {
        occlusionRightContourValue = value;
    }

    public float getOcclusionChinValue() {
        return occlusionChinValue;
    }

    public void setOcclusionChinValue(float value) {
        occlusionChinValue = value;
    }

    public float getFaceFarRatio() {
        return faceFarRatio;
    }

    public void setFaceFarRatio(float value) {
        faceFarRatio = value;
    }

    public float getFaceClosedRatio() {
        return faceClosedRatio;
    }

    public void setFaceClosedRatio(float value) {
        faceClosedRatio = value;
    }

    public int getHeadPitchValue() {
        return headPitchValue;
    }

    public void setHeadPitchValue(int value) {
        headPitchValue = value;
    }

    public int getHeadYawValue() {
        return headYawValue;
    }

    public void setHeadYawValue(int value) {
        headYawValue = value;
    }

    public int getHeadRollValue() {
        return headRollValue;
    }

    public void setHeadRollValue(int value) {
        headRollValue = value;
    }

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public void setBrightnessValue(float value) {
        brightnessValue = value;
    }

    public float getBrightnessMaxValue() {
        return brightnessMaxValue;
    }

    public void setBrightnessMaxValue(float value) {
        brightnessMaxValue = value;
    }

    public float getEyeClosedValue() {
        return eyeClosedValue;
    }

    public void setEyeClosedValue(float value) {
        eyeClosedValue = value;
    }

    public long getTimeDetectModule() {
        return timeDetectModule;
    }

    public void setTimeDetectModule(long value) {
        timeDetectModule = value;
    }

    public int getCacheImageNum() {
        return cacheImageNum;
    }

    public void setCacheImageNum(int value) {
        cacheImageNum = value;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int value) {
        cropHeight = value;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int value) {
        cropWidth = value;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean value) {
        sound = value;
    }
}
