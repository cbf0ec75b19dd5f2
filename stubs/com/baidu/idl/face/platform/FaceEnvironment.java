// Stand-in for the Baidu face SDK's environment constants (com.baidu.idl.face.platform.FaceEnvironment): the tip text of each detection state, taken from the app's face_tip_* strings.
package com.baidu.idl.face.platform;

import com.solneria.auth.R;

public class FaceEnvironment {

    /** The string resource of the state's tip, or 0 when it has none. */
    public static int getTipsId(FaceStatusNewEnum status) {
        if (status == null) {
            return 0;
        }
        switch (status) {
            case OK:
                return R.string.face_tip_ok;
            case DetectRemindCodeNoFaceDetected:
            case DetectRemindCodeBeyondPreviewFrame:
                return R.string.face_tip_no_face;
            case DetectRemindCodeTooClose:
                return R.string.face_tip_too_close;
            case DetectRemindCodeTooFar:
                return R.string.face_tip_too_far;
            case DetectRemindCodeOcclusionLeftEye:
            case DetectRemindCodeOcclusionRightEye:
            case DetectRemindCodeOcclusionNose:
            case DetectRemindCodeOcclusionMouth:
            case DetectRemindCodeOcclusionLeftContour:
            case DetectRemindCodeOcclusionRightContour:
            case DetectRemindCodeOcclusionChinContour:
                return R.string.face_tip_occlusion;
            case DetectRemindCodePitchOutofUpRange:
            case DetectRemindCodePitchOutofDownRange:
            case DetectRemindCodeYawOutofLeftRange:
            case DetectRemindCodeYawOutofRightRange:
                return R.string.face_tip_pose;
            case DetectRemindCodeImageBlured:
                return R.string.face_tip_blur;
            case DetectRemindCodePoorIllumination:
                return R.string.face_tip_dark;
            case DetectRemindCodeMuchIllumination:
                return R.string.face_tip_bright;
            case DetectRemindCodeLeftEyeClosed:
            case DetectRemindCodeRightEyeClosed:
                return R.string.face_tip_eye_closed;
            case DetectRemindCodeTimeout:
            case Error_DetectTimeout:
                return R.string.face_tip_timeout;
            default:
                return 0;
        }
    }
}
