// Stand-in for the Baidu face SDK's detection states (com.baidu.idl.face.platform.FaceStatusNewEnum).
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeNoFaceDetected,
    DetectRemindCodeBeyondPreviewFrame,
    DetectRemindCodeTooClose,
    DetectRemindCodeTooFar,
    DetectRemindCodeOcclusionLeftEye,
    DetectRemindCodeOcclusionRightEye,
    DetectRemindCodeOcclusionNose,
    DetectRemindCodeOcclusionMouth,
    DetectRemindCodeOcclusionLeftContour,
    DetectRemindCodeOcclusionRightContour,
    DetectRemindCodeOcclusionChinContour,
    DetectRemindCodePitchOutofUpRange,
    DetectRemindCodePitchOutofDownRange,
    DetectRemindCodeYawOutofLeftRange,
    DetectRemindCodeYawOutofRightRange,
    DetectRemindCodeImageBlured,
    DetectRemindCodePoorIllumination,
    DetectRemindCodeMuchIllumination,
    DetectRemindCodeLeftEyeClosed,
    DetectRemindCodeRightEyeClosed,
    DetectRemindCodeTimeout,
    /** The detection ran out of time without a good face. */
    Error_DetectTimeout
}
