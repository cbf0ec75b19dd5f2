/*
 * Judges whether the first detected face in a frame is usable and returns the first failing
 * FaceStatusNewEnum from a fixed order of checks, or OK. checkFace covers presence, distance and
 * landmark placement. checkFaceAttributes and checkFaceFull cover occlusion, head angles, blur,
 * lighting and closed eyes, and checkFaceWithMask runs the placement check before checkFaceFull.
 * The attribute checks rebuild score from each test that passes, and updateStatus times how long
 * one status lasts so isStatusStale can report a status stuck past the configured time; reset
 * clears this shared per-instance state.
 */
package com.pd.sdk;

import android.graphics.Rect;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.FaceExtInfo;

public class FaceQualityChecker {
  public static final String TAG = "FaceQualityChecker";

  /**
   * Running sum from the latest checkFaceAttributes or checkFaceFull call. Each passed test adds
   * at most 1, so after an early failure the sum covers only the tests before it.
   */
  public float score;

  /**
   * Status last recorded by updateStatus; null until one is recorded and after reset.
   */
  public FaceStatusNewEnum status;
  /**
   * Wall-clock millis when status last changed; 0 means nothing is recorded.
   */
  public long statusSince = 0;
  /**
   * Set when one status has lasted longer than the configured detect time; cleared when the status
   * changes or on reset.
   */
  public boolean statusStale = false;

  public void reset() {
    statusSince = 0;
    statusStale = false;
    status = null;
    score = 0;
  }

  /**
   * Checks that faceExtInfos[0] is present, at a usable distance and inside detectRect. Every
   * non-OK result is passed to updateStatus, while OK returns without touching the status timer.
   */
  public FaceStatusNewEnum checkFace(Rect detectRect, FaceExtInfo[] faceExtInfos, FaceConfig config) {
    FaceStatusNewEnum ret = FaceStatusNewEnum.OK;
    if (faceExtInfos == null || faceExtInfos.length <= 0
        || faceExtInfos[0] == null || config == null) {
      // With a null config this still returns NoFaceDetected, but updateStatus ignores it.
      ret = FaceStatusNewEnum.DetectRemindCodeNoFaceDetected;
      updateStatus(ret, config);
      return ret;
    }

    // 距离判断
    if (faceExtInfos[0].getFaceWidth() > detectRect.width() * config.getFaceClosedRatio()) {
      ret = FaceStatusNewEnum.DetectRemindCodeTooClose;
      updateStatus(ret, config);
      return ret;
    }
    // Face width is compared with ratios of the box width, and too close is tested first. With
    // width 400, closed ratio 0.8 and far ratio 0.4, a face wider than 320 is TooClose and one
    // narrower than 160 is TooFar.
    if (faceExtInfos[0].getFaceWidth() < (detectRect.width()) * config.getFaceFarRatio()) {
      ret = FaceStatusNewEnum.DetectRemindCodeTooFar;
      updateStatus(ret, config);
      return ret;
    }

    // A count above 10 outside detectRect means the face reaches past the frame.
    float out = faceExtInfos[0].getLandmarksOutOfDetectCount(detectRect);
    if (out > 10) {
      ret = FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame;
      updateStatus(ret, config);
      return ret;
    }

    return ret;
  }

  // 记录状态开始时间，同一状态持续超过检测时长后标记为超时
  public final void updateStatus(FaceStatusNewEnum status, FaceConfig config) {
    // Without a config there is no time limit, so nothing is recorded. A new status restarts the
    // timer and clears staleness, and a repeat only checks the elapsed time. Example: detect time
    // 3000, TooFar first at t=1000 and again at t=4500 gives 3500 > 3000, so statusStale becomes
    // true and stays so until the status changes.
    if (config == null) return;
    if (this.status == null || this.status != status) {
      this.status = status;
      this.statusSince = System.currentTimeMillis();
      this.statusStale = false;
    }
    long now = System.currentTimeMillis();
    if (this.status == status && now - statusSince > config.getTimeDetectModule()) {
      statusStale = true;
    }
  }

  // 姿态环境判断
  public FaceStatusNewEnum checkFaceAttributes(FaceExtInfo faceExtInfo, FaceConfig config) {
    // Returns the first failing attribute test and never calls updateStatus. Null input returns
    // NoFaceDetected before score is reset, so score keeps its old value.
    FaceStatusNewEnum ret = FaceStatusNewEnum.OK;
    if (faceExtInfo == null || config == null) {
      ret = FaceStatusNewEnum.DetectRemindCodeNoFaceDetected;
      return ret;
    }
    // Each passed test adds a term: 1 minus the value for occlusion, blur and eye closure, and (45
    // - |angle|) / 45 for pitch, yaw and roll. A face with every value 0 therefore scores 13, and
    // lighting adds nothing.
    score = 0;
    // 遮挡判断 左眼
    if (faceExtInfo.getOcclusion().leftEye > config.getOcclusionLeftEyeValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeOcclusionLeftEye;
      return ret;
    }
    score += 1 - faceExtInfo.getOcclusion().leftEye;

    // 遮挡判断 右眼
    if (faceExtInfo.getOcclusion().rightEye > config.getOcclusionRightEyeValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeOcclusionRightEye;
      return ret;
    }
    score += 1 - faceExtInfo.getOcclusion().rightEye;

    // 遮挡判断 鼻子
    if (faceExtInfo.getOcclusion().nose > config.getOcclusionNoseValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeOcclusionNose;
      return ret;
    }
    score += 1 - faceExtInfo.getOcclusion().nose;

    // 遮挡判断 嘴巴
    if (faceExtInfo.getOcclusion().mouth > config.getOcclusionMouthValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeOcclusionMouth;
      return ret;
    }
    score += 1 - faceExtInfo.getOcclusion().mouth;
    // 判断左脸颊区域遮挡
    if (faceExtInfo.getOcclusion().leftCheek > config.getOcclusionLeftContourValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeOcclusionLeftContour;
      return ret;
    }
    score += 1 - faceExtInfo.getOcclusion().leftCheek;
    // 判断右脸颊区域遮挡
    if (faceExtInfo.getOcclusion().rightCheek > config.getOcclusionRightContourValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeOcclusionRightContour;
      return ret;
    }
    score += 1 - faceExtInfo.getOcclusion().rightCheek;
    // 判断下颚角区域遮挡
    if (faceExtInfo.getOcclusion().chin > config.getOcclusionChinValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeOcclusionChinContour;
      return ret;
    }
    score += 1 - faceExtInfo.getOcclusion().chin;

    // 姿态角判断
    if (faceExtInfo.getPitch() < -config.getHeadPitchValue() - 2) {
      // 低头
      ret = FaceStatusNewEnum.DetectRemindCodePitchOutofDownRange;
      return ret;
    }
    // The pitch window is shifted down by 2. With a head pitch value of 20, pitch below -22 is
    // DownRange and above 18 is UpRange, so -22 to 18 passes.
    if (faceExtInfo.getPitch() > config.getHeadPitchValue() - 2) {
      // 抬头
      ret = FaceStatusNewEnum.DetectRemindCodePitchOutofUpRange;
      return ret;
    }
    // An angle of 0 adds 1 and an angle of 45 adds 0.
    score += (45 - Math.abs(faceExtInfo.getPitch())) / 45;

    // 姿态角判断
    if (faceExtInfo.getYaw() < -config.getHeadYawValue()) {
      // 向右摇头
      ret = FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange;
      return ret;
    } else if (faceExtInfo.getYaw() > config.getHeadYawValue()) {
      // 向左摇头
      ret = FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange;
      return ret;
    }
    score += (45 - Math.abs(faceExtInfo.getYaw())) / 45;
    // 判断角度

    if (faceExtInfo.getRoll() > config.getHeadRollValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange;
      return ret;
    } else if (faceExtInfo.getRoll() < -config.getHeadRollValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange;
      return ret;
    }
    score += (45 - Math.abs(faceExtInfo.getRoll())) / 45;
    // 判断模糊
    if (faceExtInfo.getBluriness() > config.getBlurnessValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeImageBlured;
      return ret;
    }
    score += 1 - faceExtInfo.getBluriness();
    // 判断亮度
    if (faceExtInfo.getIllum() < config.getBrightnessValue()) {
      // Lighting must lie between the brightness minimum and maximum. Failing either bound stops
      // the checks before the eye tests.
      ret = FaceStatusNewEnum.DetectRemindCodePoorIllumination;
      return ret;
    }
    // 判断亮度
    if (faceExtInfo.getIllum() > config.getBrightnessMaxValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeMuchIllumination;
      return ret;
    }
    // 睁闭眼判断
    if (faceExtInfo.getLeftEyeClose() > config.getEyeClosedValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeLeftEyeClosed;
      return ret;
    }
    score += 1 - faceExtInfo.getLeftEyeClose();
    // Both eyes share one closed threshold.
    if (faceExtInfo.getRightEyeClose() > config.getEyeClosedValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeRightEyeClosed;
      return ret;
    }
    score += 1 - faceExtInfo.getRightEyeClose();
    return ret;
  }

  /**
   * Checks the face array and config, applies the landmark test without recording a status, then
   * hands off to checkFaceFull, whose preconditions these checks meet.
   */
  public FaceStatusNewEnum checkFaceWithMask(FaceExtInfo[] faces, Rect detectRect, boolean maskType, FaceConfig config) {
    FaceStatusNewEnum ret = FaceStatusNewEnum.OK;
    if (faces == null || faces.length <= 0 || faces[0] == null || config == null) {
      ret = FaceStatusNewEnum.DetectRemindCodeNoFaceDetected;
      return ret;
    }

    float out = faces[0].getLandmarksOutOfDetectCount(detectRect);
    if (out > 10) {
      ret = FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame;
      return ret;
    }

    // 姿态环境判断
    ret = checkFaceFull(faces, detectRect, maskType, config);
    return ret;
  }

  public float getScore() {
    return score;
  }

  // 姿态环境判断
  public final FaceStatusNewEnum checkFaceFull(FaceExtInfo[] faces, Rect detectRect, boolean maskType, FaceConfig config) {
    // Expects faces[0], detectRect and config to be non-null. With maskType true the occlusion
    // tests are skipped, so score has at most 6 terms instead of 13. Distance comes after
    // occlusion, far before close, and only those two results go through updateStatus.
    FaceStatusNewEnum ret = FaceStatusNewEnum.OK;
    FaceExtInfo faceExtInfo = faces[0];
    score = 0;
    if (!maskType) {
      // 遮挡判断 左眼
      if (faceExtInfo.getOcclusion().leftEye > config.getOcclusionLeftEyeValue()) {
        ret = FaceStatusNewEnum.DetectRemindCodeOcclusionLeftEye;
        return ret;
      }
      score += 1 - faceExtInfo.getOcclusion().leftEye;
      // 遮挡判断 右眼
      if (faceExtInfo.getOcclusion().rightEye > config.getOcclusionRightEyeValue()) {
        ret = FaceStatusNewEnum.DetectRemindCodeOcclusionRightEye;
        return ret;
      }
      score += 1 - faceExtInfo.getOcclusion().rightEye;
      // 遮挡判断 鼻子
      if (faceExtInfo.getOcclusion().nose > config.getOcclusionNoseValue()) {
        ret = FaceStatusNewEnum.DetectRemindCodeOcclusionNose;
        return ret;
      }
      score += 1 - faceExtInfo.getOcclusion().nose;
      // 遮挡判断 嘴巴
      if (faceExtInfo.getOcclusion().mouth > config.getOcclusionMouthValue()) {
        ret = FaceStatusNewEnum.DetectRemindCodeOcclusionMouth;
        return ret;
      }
      score += 1 - faceExtInfo.getOcclusion().mouth;
      // 判断左脸颊区域遮挡
      if (faceExtInfo.getOcclusion().leftCheek > config.getOcclusionLeftContourValue()) {
        ret = FaceStatusNewEnum.DetectRemindCodeOcclusionLeftContour;
        return ret;
      }
      score += 1 - faceExtInfo.getOcclusion().leftCheek;
      // 判断右脸颊区域遮挡
      if (faceExtInfo.getOcclusion().rightCheek > config.getOcclusionRightContourValue()) {
        ret = FaceStatusNewEnum.DetectRemindCodeOcclusionRightContour;
        return ret;
      }
      score += 1 - faceExtInfo.getOcclusion().rightCheek;
      // 判断下颚角区域遮挡
      if (faceExtInfo.getOcclusion().chin > config.getOcclusionChinValue()) {
        ret = FaceStatusNewEnum.DetectRemindCodeOcclusionChinContour;
        return ret;
      }
      score += 1 - faceExtInfo.getOcclusion().chin;
    }

    // 距离判断
    if (faces[0].getFaceWidth() < detectRect.width() * config.getFaceFarRatio()) {
      // 人脸不能过小，判定为人脸过远
      ret = FaceStatusNewEnum.DetectRemindCodeTooFar;
      updateStatus(ret, config);
      return ret;
    }
    if (faces[0].getFaceWidth() > detectRect.width() * config.getFaceClosedRatio()) {
      // 人脸不能过大，判定为人脸过近
      ret = FaceStatusNewEnum.DetectRemindCodeTooClose;
      updateStatus(ret, config);
      return ret;
    }
    // 姿态角判断
    if (faceExtInfo.getPitch() < -config.getHeadPitchValue() - 2) {
      // 低头
      ret = FaceStatusNewEnum.DetectRemindCodePitchOutofDownRange;
      return ret;
    }
    if (faceExtInfo.getPitch() > config.getHeadPitchValue() - 2) {
      // 抬头
      ret = FaceStatusNewEnum.DetectRemindCodePitchOutofUpRange;
      return ret;
    }
    score += (45 - Math.abs(faceExtInfo.getPitch())) / 45;
    // 姿态角判断
    if (faceExtInfo.getYaw() > config.getHeadYawValue()) {
      // 向左摇头
      ret = FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange;
      return ret;
    } else if (faceExtInfo.getYaw() < -config.getHeadYawValue()) {
      // 向右摇头
      ret = FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange;
      return ret;
    }
    score += (45 - Math.abs(faceExtInfo.getYaw())) / 45;

    // 判断角度
    if (faceExtInfo.getRoll() > config.getHeadRollValue()) {
      // 顺时针旋转，向右摇头
      ret = FaceStatusNewEnum.DetectRemindCodeYawOutofRightRange;
      return ret;
    } else if (faceExtInfo.getRoll() < -config.getHeadRollValue()) {
      // 逆时针旋转，向左摇头
      ret = FaceStatusNewEnum.DetectRemindCodeYawOutofLeftRange;
      return ret;
    }
    score += (45 - Math.abs(faceExtInfo.getRoll())) / 45;

    // 判断模糊
    if (faceExtInfo.getBluriness() > config.getBlurnessValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeImageBlured;
      return ret;
    }
    score += 1 - faceExtInfo.getBluriness();

    // 判断亮度
    if (faceExtInfo.getIllum() < config.getBrightnessValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodePoorIllumination;
      return ret;
    }
    // 判断亮度
    if (faceExtInfo.getIllum() > config.getBrightnessMaxValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeMuchIllumination;
      return ret;
    }

    // 睁闭眼判断
    if (faceExtInfo.getLeftEyeClose() > config.getEyeClosedValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeLeftEyeClosed;
      return ret;
    }
    score += 1 - faceExtInfo.getLeftEyeClose();
    if (faceExtInfo.getRightEyeClose() > config.getEyeClosedValue()) {
      ret = FaceStatusNewEnum.DetectRemindCodeRightEyeClosed;
      return ret;
    }
    score += 1 - faceExtInfo.getRightEyeClose();

    return ret;
  }

  /**
   * Returns true for the 16 listed statuses. Any other value, such as OK, closed eyes, too much
   * light or BeyondPreviewFrame, returns false, and a null status makes the switch throw
   * NullPointerException.
   */
  public final boolean isAdjustable(FaceStatusNewEnum status) {
    switch (status) {
      case DetectRemindCodePoorIllumination:
      case DetectRemindCodeImageBlured:
      case DetectRemindCodeOcclusionLeftEye:
      case DetectRemindCodeOcclusionRightEye:
      case DetectRemindCodeOcclusionNose:
      case DetectRemindCodeOcclusionMouth:
      case DetectRemindCodeOcclusionLeftContour:
      case DetectRemindCodeOcclusionRightContour:
      case DetectRemindCodeOcclusionChinContour:
      case DetectRemindCodeTooFar:
      case DetectRemindCodeTooClose:
      case DetectRemindCodeNoFaceDetected:
      case DetectRemindCodePitchOutofUpRange:
      case DetectRemindCodePitchOutofDownRange:
      case DetectRemindCodeYawOutofLeftRange:
      case DetectRemindCodeYawOutofRightRange:
        return true;
      default:
        return false;
    }
  }

  /**
   * Reflects only statuses recorded through updateStatus, so angle, blur, lighting and eye
   * failures never make it stale.
   */
  public boolean isStatusStale() {
    return statusStale;
  }

}
