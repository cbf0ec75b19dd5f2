// Stand-in for the Baidu face SDK's face detection screen (com.baidu.idl.face.platform.ui.FaceDetectActivity): there is no camera, so its preview frame is read from the image file named by the system property standin.camera.image and fed to the detect strategy as NV21.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.baidu.idl.face.platform.model.ImageInfo;

import dalravex.exocrengine.CardStrip;

import java.util.HashMap;

/**
 * Feeds a frame every FRAME_INTERVAL_MS. The detect area is the centred square of the frame.
 * A detection that has not ended after FaceConfig.getTimeDetectModule() ms, or that the strategy
 * reports as timed out, ends with Error_DetectTimeout.
 */
public class FaceDetectActivity extends Activity implements IDetectStrategyCallback {
    public static final long FRAME_INTERVAL_MS = 100;

    protected IDetectStrategy mIDetectStrategy;
    protected FaceConfig mFaceConfig;
    protected ImageView mPreviewView;
    protected TextView mTipsView;
    protected Rect mPreviewRect;
    protected volatile boolean mDetectFinished;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStartTime;

    private final Runnable mFrameTask = new Runnable() {
        @Override
        public void run() {
            if (mDetectFinished || isFinishing()) {
                return;
            }
            if (SystemClock.uptimeMillis() - mStartTime > mFaceConfig.getTimeDetectModule()) {
                endWithTimeout();
                return;
            }
            Bitmap frame = CardStrip.cameraFrame();
            if (frame != null && frame.getWidth() >= 2 && frame.getHeight() >= 2) {
                mPreviewView.setImageBitmap(frame);
                feed(frame);
            }
            if (!mDetectFinished && !isFinishing()) {
                mHandler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFaceConfig = FaceSDKManager.getInstance().getFaceConfig();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPreviewView = new ImageView(this);
        mPreviewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(mPreviewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTipsView = new TextView(this);
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setBackgroundColor(0x99000000);
        mTipsView.setGravity(Gravity.CENTER);
        mTipsView.setPadding(16, 16, 16, 16);
        root.addView(mTipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        mIDetectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule(this);
        // The preview degree is fixed at 0 in this stub, whereas the SDK's own screen passes a
        // rotation it works out from the display and camera orientation.
        mIDetectStrategy.setPreviewDegree(0);
        mIDetectStrategy.setDetectStrategySoundEnable(mFaceConfig.isSound());
        mStartTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.removeCallbacks(mFrameTask);
        mHandler.postDelayed(mFrameTask, FRAME_INTERVAL_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mFrameTask);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        mDetectFinished = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mIDetectStrategy != null) {
            mIDetectStrategy.reset();
        }
        super.onDestroy();
    }

    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                   HashMap<String, ImageInfo> base64ImageCropMap,
                                   HashMap<String, ImageInfo> base64ImageSrcMap) {
        mTipsView.setText(message);
        if (status == FaceStatusNewEnum.OK || status.name().startsWith("Error")) {
            mDetectFinished = true;
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            mDetectFinished = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    endWithTimeout();
                }
            });
        }
    }

    private void endWithTimeout() {
        if (isFinishing()) {
            return;
        }
        mDetectFinished = true;
        int tipId = FaceEnvironment.getTipsId(FaceStatusNewEnum.Error_DetectTimeout);
        onDetectCompletion(FaceStatusNewEnum.Error_DetectTimeout, tipId > 0 ? getString(tipId) : "", null, null);
    }

    private void feed(Bitmap frame) {
        int w = frame.getWidth() & ~1;
        int h = frame.getHeight() & ~1;
        if (mPreviewRect == null || mPreviewRect.width() != w || mPreviewRect.height() != h) {
            mPreviewRect = new Rect(0, 0, w, h);
            int side = Math.min(w, h);
            // The SDK's own screen takes its detect area from the round frame view drawn over the
            // preview, not from the frame's size.
            Rect detectRect = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            mIDetectStrategy.setDetectStrategyConfig(mPreviewRect, detectRect, this);
        }
        mIDetectStrategy.detectStrategy(toNv21(frame, w, h));
    }

    /** The top-left w x h of the bitmap as an NV21 frame (w and h even). */
    static byte[] toNv21(Bitmap bitmap, int w, int h) {
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        int uvIndex = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                nv21[y * w + x] = (byte) clamp((299 * r + 587 * g + 114 * b) / 1000);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    nv21[uvIndex++] = (byte) clamp(128 + (500 * r - 419 * g - 81 * b) / 1000);
                    nv21[uvIndex++] = (byte) clamp(128 + (-169 * r - 331 * g + 500 * b) / 1000);
                }
            }
        }
        return nv21;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
