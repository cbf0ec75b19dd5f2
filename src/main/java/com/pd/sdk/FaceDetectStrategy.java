/*
 * Runs a face-capture pass over camera preview frames. Each NV21 frame goes through the face SDK's
 * detector, FaceQualityChecker grades the first detected face, and the grade becomes a voice
 * prompt plus a callback to IDetectStrategyCallback. Frames graded OK are cropped, and their best
 * crop and source images are cached until FaceConfig's cache count is reached; OK is then reported
 * together with both image maps. Detection ends in a timeout when the checker reports a stale
 * status or no face has been seen for longer than the configured time. setDetectStrategyConfig and
 * setFaceConfig must be called before frames arrive, because previewRect, detectRect and
 * faceConfig are read on every frame.
 */
package com.pd.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.baidu.idl.face.platform.common.LogHelper;
import com.baidu.idl.face.platform.common.SoundPoolHelper;
import com.baidu.idl.face.platform.decode.FaceModuleNew;
import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.face.platform.model.FaceModel;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.main.facesdk.FaceInfo;
import com.baidu.idl.main.facesdk.model.BDFaceImageInstance;
import com.baidu.idl.main.facesdk.model.BDFaceSDKCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FaceDetectStrategy implements IDetectStrategy {

    // Number of frames currently being processed; new frames are skipped while one is in progress.
    public static volatile int sRunningCount;

    /**
     * Gives each frame's status, the score used in cache keys and the staleness test that triggers
     * timeouts; it is reset whenever a frame has no face.
     */
    public final FaceQualityChecker stateTracker;
    public final SoundPoolHelper soundPlayer;
    public final FaceModuleNew faceModule;

    /**
     * Set by the first frame, which only plays the no-face prompt and is not itself detected.
     */
    public boolean firstFrameSeen = false;
    /**
     * True once enough good frames are cached; after that, face frames only replay the OK prompt
     * until it is delivered.
     */
    public volatile boolean successReported = false;
    /**
     * Once true, new frames are not submitted and a frame already in progress is destroyed
     * unprocessed; only reset clears it.
     */
    public volatile boolean detectFinished;
    public FaceConfig faceConfig;
    public Rect previewRect;
    public Rect detectRect;
    public IDetectStrategyCallback detectCallback;
    public Context context;
    public int previewDegree;
    /**
     * Number of OK frames cached so far, also used as the index in the image map keys.
     */
    public int cachedImageCount = 0;
    /**
     * Start time in milliseconds of the current run of no-face frames; 0 means no run is being
     * timed.
     */
    public long noFaceStartTime = 0L;
    public Map<FaceStatusNewEnum, String> tipsCache = new HashMap();
    /**
     * Keys have the form bestCropDetectImage_<index>_<score>, and bestSrcImages uses
     * bestSrcDetectImage_ in the same way.
     */
    public HashMap<String, ImageInfo> bestCropImages = new HashMap();
    public HashMap<String, ImageInfo> bestSrcImages = new HashMap();
    public volatile boolean soundEnabled = true;
    public static final String TAG = "com.pd.sdk.LI\u4e28l";

    public FaceDetectStrategy(Context context) {
        LogHelper.clear();
        LogHelper.addLog("ca", "Baidu-IDL-FaceSDK4.1");
        LogHelper.addLog("system", Build.VERSION.SDK_INT);
        LogHelper.addLog("version", "4.1");
        LogHelper.addLog("device", Build.MODEL + " " + Build.MANUFACTURER);
        LogHelper.addLog("stm", System.currentTimeMillis());
        LogHelper.addLog("appid", context.getPackageName());

        this.context = context;
        this.stateTracker = new FaceQualityChecker();
        this.soundPlayer = new SoundPoolHelper(context);
        this.faceModule = new FaceModuleNew();
    }

    /**
     * Plays the status prompt and, only when playback reports success, logs the tip and forwards
     * the status to notifyStatus. A null status or a sound that did not play sends nothing to the
     * callback, and the return value tells which happened.
     */
    public final boolean playStatusSound(FaceStatusNewEnum faceStatusNewEnum, FaceExtInfo info) {
        boolean isSuccess = false;
        if (faceStatusNewEnum != null) {
            this.soundPlayer.setEnableSound(this.soundEnabled);
            isSuccess = this.soundPlayer.playSound(faceStatusNewEnum);
            if (isSuccess) {
                LogHelper.addTipsLogWithKey(faceStatusNewEnum.name());
                this.notifyStatus(faceStatusNewEnum, info);
            }
        }

        return isSuccess;
    }

    public final void detectFrame(byte[] imageBytes) {
        // Frame size comes from previewRect and the rotation is the complement of the preview
        // degree, e.g. a 90 degree preview gives 270.
        BDFaceImageInstance image = new BDFaceImageInstance(imageBytes, this.previewRect.width(), this.previewRect.height(),
                BDFaceSDKCommon.BDFaceImageType.BDFACE_IMAGE_TYPE_YUV_NV21, 360 - this.previewDegree, 1);

        FaceInfo[] faceArray = FaceSDKManager.getInstance().detect(image);
        // From here handleDetectResult owns the image and destroys it on its paths; the image is
        // destroyed here only when no model is built.
        FaceModel modelResult = this.buildFaceModel(faceArray, image);

        if (modelResult != null) {
            this.handleDetectResult(modelResult, image);
        } else {
            image.destory();
        }
    }

    public final void submitFrame(final byte[] frameData) {
        // Only one frame is processed at a time: while a frame is in progress the count is 1 and
        // the incoming frame is dropped.
        if (sRunningCount <= 0) {
            ++sRunningCount;

            // run is called directly, so detection happens on the calling thread and the slot is
            // released before submitFrame returns.
            new DetectRunnable(frameData).run();
        }
    }

    /**
     * Crops the face to FaceConfig's crop size, stores its best crop and best source image under
     * the given index with the checker's current score, and destroys the crop; the source image
     * stays with the caller. Returns false only when cropping yields null, and in that case
     * nothing is stored.
     */
    public final boolean cropAndCacheFace(final BDFaceImageInstance source, final FaceExtInfo faceInfo, final int index) {
        boolean result = false;
        BDFaceImageInstance cropImage = null;

        float quality = this.stateTracker.getScore();
        this.faceModule.setFaceConfig(this.faceConfig);
        cropImage = FaceSDKManager.getInstance().cropFace(source, faceInfo.getmLandmarks(),
                this.faceConfig.getCropHeight(), this.faceConfig.getCropWidth());
        if (cropImage == null) {
            return result;
        }

        saveBestCrop(faceInfo, cropImage, index, quality);
        cropImage.destory();
        saveBestSrc(faceInfo, source.getImage(), index, quality);

        return true;
    }

    /**
     * A status with no resource id above 0 returns an empty string and is not cached, so it is
     * looked up again on every call.
     */
    public final String getTipText(FaceStatusNewEnum faceStatusNewEnum) {
        String ret = "";
        if (tipsCache.containsKey(faceStatusNewEnum)) {
            ret = tipsCache.get(faceStatusNewEnum);
        } else {
            int strId = FaceEnvironment.getTipsId(faceStatusNewEnum);
            if (strId > 0) {
                ret = context.getResources().getString(strId);
                tipsCache.put(faceStatusNewEnum, ret);
            }
        }
        return ret;
    }

    @Override
    public void detectStrategy(byte[] imageBytes) {
        // The first frame after construction or reset only plays the no-face prompt and is then
        // discarded.
        if (!this.firstFrameSeen) {
            this.firstFrameSeen = true;
            this.playStatusSound(FaceStatusNewEnum.DetectRemindCodeNoFaceDetected, null);
            return;
        }

        if (!this.detectFinished) {
            this.submitFrame(imageBytes);
        }
    }

    @Override
    public void reset() {
        // Counters, cached images and all three flags are cleared and the sound player is
        // released; noFaceStartTime and the tip cache keep their values.
        cachedImageCount = 0;
        if (this.soundPlayer != null) {
            this.soundPlayer.release();
        }
        if (bestCropImages != null) {
            bestCropImages.clear();
        }

        if (bestSrcImages != null) {
            bestSrcImages.clear();
        }

        this.firstFrameSeen = false;
        this.detectFinished = false;
        this.successReported = false;
    }

    @Override
    public void setDetectStrategyConfig(Rect previewArea, Rect detectArea, IDetectStrategyCallback callback) {
        this.previewRect = previewArea;
        this.detectRect = detectArea;
        this.detectCallback = callback;
    }

    @Override
    public void setDetectStrategySoundEnable(boolean enableSound) {
        this.soundEnabled = enableSound;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    @Override
    public void setPreviewDegree(int degree) {
        this.previewDegree = degree;
    }

    /**
     * Converts the SDK face infos to FaceExtInfo, asks the checker for a status against detectRect
     * and faceConfig, and stamps the frame time; returns null only for a null image.
     */
    public final FaceModel buildFaceModel(final FaceInfo[] faceInfos, final BDFaceImageInstance image) {
        if (image == null) {
            return null;
        }
        FaceModel result = new FaceModel();
        FaceExtInfo[] infos = this.faceModule.getFaceExtInfo(faceInfos);
        result.setFaceModuleStateNew(this.stateTracker.checkFaceWithMask(infos, detectRect, false, faceConfig));
        result.setFaceInfos(infos);
        result.setFrameTime(System.currentTimeMillis());
        return result;
    }

    /**
     * Paths that finish processing destroy imageInstance, so callers must not reuse it afterwards.
     * Only the first face in the model is used.
     */
    public final void handleDetectResult(final FaceModel faceModel, final BDFaceImageInstance imageInstance) {
        if (imageInstance == null) {
            return;
        }
        if (this.detectFinished) {
            imageInstance.destory();
            return;
        }
        FaceExtInfo bestFace = null;
        if (faceModel != null && faceModel.getFaceInfos() != null && faceModel.getFaceInfos().length > 0) {
            bestFace = faceModel.getFaceInfos()[0];
            LogHelper.addLogWithKey("ftm", System.currentTimeMillis());
        } else {
            // With no face, the checker's accumulated state is dropped so that quality tracking
            // starts over with the next face.
            if (stateTracker != null) {
                stateTracker.reset();
            }
        }
        if (bestFace != null) {
            if (stateTracker == null) {
                imageInstance.destory();
                return;
            }
            // Success is already decided but the OK prompt may not have played; it is retried on
            // each face frame, because notifyStatus runs only when playback succeeds.
            if (this.successReported) {
                this.playStatusSound(FaceStatusNewEnum.OK, bestFace);
                imageInstance.destory();
            } else {
                if (faceModel == null) {
                    return;
                }
                if (faceModel.getFaceModuleStateNew() == FaceStatusNewEnum.OK) {
                    LogHelper.addLogWithKey("btm", System.currentTimeMillis());
                    // Collect up to the configured number of good frames before reporting success.
                    if (this.cachedImageCount < this.faceConfig.getCacheImageNum()) {
                        // The counter advances only on a successful crop. With a cache count of 3,
                        // the stored frames get indices 0, 1 and 2, and the fourth OK frame goes
                        // to the success branch.
                        if (this.cropAndCacheFace(imageInstance, bestFace, this.cachedImageCount)) {
                            ++this.cachedImageCount;
                        }
                    } else {
                        // successReported is set before the prompt, so if playback fails here,
                        // later face frames take the retry branch above.
                        this.successReported = true;
                        this.playStatusSound(FaceStatusNewEnum.OK, bestFace);
                    }
                    imageInstance.destory();
                } else {
                    // When the checker reports a status that has not changed for too long,
                    // detection ends with a timeout instead of another prompt.
                    if (this.stateTracker.isStatusStale()) {
                        this.detectFinished = true;
                        imageInstance.destory();
                        this.notifyStatus(FaceStatusNewEnum.DetectRemindCodeTimeout, null);
                        return;
                    }
                    this.playStatusSound(faceModel.getFaceModuleStateNew(), bestFace);
                    imageInstance.destory();
                }
            }
        } else {
            if (stateTracker == null) {
                imageInstance.destory();
            } else {
                // Time out once no face has been seen for longer than the configured detection time.
                if (faceModel != null
                        && (faceModel.getFaceModuleStateNew() == FaceStatusNewEnum.DetectRemindCodeNoFaceDetected
                        || faceModel.getFaceModuleStateNew() == FaceStatusNewEnum.DetectRemindCodeBeyondPreviewFrame)) {
                    stateTracker.reset();
                    // The first such frame starts the timer and each later one checks the elapsed
                    // time; e.g. with a 15000 ms detect time, a frame 15001 ms after the start
                    // times out.
                    if (this.noFaceStartTime == 0L) {
                        this.noFaceStartTime = System.currentTimeMillis();
                    } else {
                        if ((System.currentTimeMillis() - this.noFaceStartTime) > this.faceConfig.getTimeDetectModule()) {
                            this.detectFinished = true;
                            imageInstance.destory();
                            this.notifyStatus(FaceStatusNewEnum.DetectRemindCodeTimeout, null);
                            return;
                        }
                    }
                } else {
                    // Any other state ends the run, so the next no-face frame starts a fresh
                    // timer.
                    this.noFaceStartTime = 0L;
                }

                if (this.stateTracker.isStatusStale()) {
                    imageInstance.destory();
                    this.detectFinished = true;
                    this.notifyStatus(FaceStatusNewEnum.DetectRemindCodeTimeout, null);
                    return;
                }
                // A frame with no face that has not timed out plays the no-face prompt.
                this.playStatusSound(FaceStatusNewEnum.DetectRemindCodeNoFaceDetected, null);
                imageInstance.destory();
            }
        }
    }

    /**
     * A timeout always closes and sends the log, even without a callback. With a callback, OK also
     * marks detection finished and passes both cached image maps, while every other status is
     * delivered with null maps.
     */
    public final void notifyStatus(FaceStatusNewEnum status, FaceExtInfo faceInfo) {
        if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            LogHelper.addLogWithKey("etm", System.currentTimeMillis());
            LogHelper.sendLog();
        }

        if (this.detectCallback != null) {
            if (status == FaceStatusNewEnum.OK) {
                this.detectFinished = true;
                this.successReported = true;

                LogHelper.addLogWithKey("etm", System.currentTimeMillis());
                LogHelper.addLogWithKey("finish", 1);
                LogHelper.sendLog();

                this.detectCallback.onDetectCompletion(status, this.getTipText(status), this.bestCropImages, this.bestSrcImages);
            } else {
                this.detectCallback.onDetectCompletion(status, this.getTipText(status), null, null);
            }
        }
    }

    public final void saveBestCrop(final FaceExtInfo faceInfo, final BDFaceImageInstance source, final int index, float score) {
        // Only the first image of the SDK's list is kept; a null or empty list stores nothing.
        ArrayList<ImageInfo> list = this.faceModule.getDetectBestCropImageList(faceInfo, source);
        if (list != null && list.size() > 0) {
            bestCropImages.put("bestCropDetectImage_" + index + "_" + score, list.get(0));
        }
    }

    public final void saveBestSrc(final FaceExtInfo faceInfo, final BDFaceImageInstance source, final int index, float score) {
        ArrayList<ImageInfo> list = this.faceModule.getDetectBestSrcImageList(faceInfo, source);
        if (list != null && list.size() > 0) {
            bestSrcImages.put("bestSrcDetectImage_" + index + "_" + score, list.get(0));
        }
    }

    /**
     * Decrements the shared running count and returns the new value; it pairs with the increment
     * in submitFrame.
     */
    public static int releaseSlot() {
        return --sRunningCount;
    }

    /**
     * Carries one frame's bytes: run detects the frame, then frees the slot taken in submitFrame.
     */
    public class DetectRunnable implements Runnable {

        public byte[] imageData;

        public DetectRunnable(final byte[] data) {
            this.imageData = data;
        }

        @Override
        public void run() {
            detectFrame(this.imageData);
            releaseSlot();
        }
    }

}
