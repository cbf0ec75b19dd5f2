/*
 * Holds the settings and state of an ID-card camera scan in one shared instance, and relays
 * commands between the caller and a capture screen. A scan starts with startWithCallBack when no
 * preview view is set, or with startWithView when one is. Either way it checks the camera, clears
 * the stored result and launches CaptureActivity for the chosen side. While that activity runs,
 * setActivity stores its Handler, which receives the numbered messages posted by the control
 * methods. setPreviewView switches viewReady, and viewReady gates most methods. dispatchResult
 * hands the outcome in result and resultCode to the callback once, then clears the callback and
 * the result.
 */
package dalravex.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;

import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.exocrengine.DALRAVEXEngine;

public class IDCardManager {
    /**
     * Set together with handler by setActivity. getActivity hides it unless a preview view is also
     * set.
     */
    public Activity activity;
    public Handler handler;
    public ViewEvent viewEvent;
    /**
     * Receives the single outcome of a callback-mode scan. dispatchResult sets it back to null
     * after delivering, so each scan needs a new startWithCallBack.
     */
    public IDCallBack callBack;
    public final int FLAG_FRONT = 1;
    public final int FLAG_BACK = 2;
    public final int FLAG_SIDE_EXTRA = 4;
    public final int FLAG_CAPTURE_ALL = 8;
    public static final String TAG = "IDCardManager";
    /**
     * True from startRecognition until finishCapture or cancelCapture clears it.
     */
    public boolean capturing = false;
    public boolean frontReady = false;
    /**
     * Each loaded flag turns true only when decoding gives a non-null bitmap, and false when
     * decoding throws. A null decode leaves the earlier value in place.
     */
    public boolean frontImageLoaded = false;
    public Bitmap frontImage = null;
    public boolean backImageLoaded = false;
    public Bitmap backImage = null;
    public boolean overlayImageLoaded = false;
    public Bitmap overlayImage = null;
    /**
     * Turns true only when both the border and the mask decode to non-null bitmaps.
     */
    public boolean maskLoaded = false;
    public Bitmap borderImage = null;
    public Bitmap maskImage = null;
    public boolean flashEnabled = true;
    public boolean autoCapture = true;
    /**
     * Defaults to 10000 ms. hasTimeoutSet stays false until setTimeout runs, so the default can be
     * told apart from a chosen value.
     */
    public long timeoutMillis = 10000L;
    public boolean hasTimeoutSet = false;
    public View previewView = null;
    /**
     * Mirrors whether previewView is non-null; setPreviewView writes it.
     */
    public boolean viewReady = false;
    public String hintText = null;
    public static final int SCAN_MODE_FRONT = 0;
    public static final int SCAN_MODE_BACK = 1;
    public static final int SCAN_MODE_AUTO = 2;
    public int extractMode = SCAN_MODE_AUTO;
    /**
     * -1 means no outcome is recorded. dispatchResult maps 0, 1, -1 and -2 to IDCallBack calls and
     * then resets this to -1.
     */
    public int resultCode = -1;
    /**
     * Colours are packed ARGB ints. Only the front colour gets opacity forced, in
     * getFrontTextColorArgb.
     */
    public int frontTextColor = -15045433;
    public int backTextColor = -15045433;
    public int errorColor = -65536;
    /**
     * The card side the current scan targets, written by both start methods and by finishCapture.
     */
    public boolean isFrontSide = true;
    public int textSize = 24;
    public String frontPlaceHint = "请将身份证放在屏幕中央，正面朝上";
    public String backDetectedHint = "检测到身份证背面，请将正面朝上";
    public String backPlaceHint = "请将身份证放在屏幕中央，背面朝上";
    public String frontDetectedHint = "检测到身份证正面，请将背面朝上";
    public boolean frontSideEnabled = true;
    public boolean backSideEnabled = true;
    /**
     * Starts as an empty result, but both start methods and dispatchResult set it to null, so
     * readers must handle null.
     */
    public EXIDCardResult result = new EXIDCardResult();

    /**
     * Holds the single instance, which is built when this nested class is first initialized,
     * normally on the first getInstance call.
     */
    public static class LazyHolder {
        public static IDCardManager INSTANCE = new IDCardManager();

        private LazyHolder() {
        }

        public static IDCardManager getInstance() {
            return INSTANCE;
        }
    }

    public static IDCardManager getInstance() {
        return LazyHolder.getInstance();
    }

    /**
     * Private, so instances come only from LazyHolder.
     */
    private IDCardManager() {
    }

    public int getFrontTextColorArgb() {
        // ORs in 0xFF000000, which makes the alpha byte fully opaque and keeps the RGB bits. For
        // example, 0x00336699 becomes 0xFF336699.
        return this.frontTextColor | -16777216;
    }

    /**
     * Ignored without a preview view. It clears capturing even if handler or viewEvent is missing.
     * Only when both exist does it record the side, pass the same flag to the view's flash setter
     * and post 1004.
     */
    public void finishCapture(boolean isFrontSide) {
        if (this.viewReady) {
            this.capturing = false;
            if (this.handler != null && this.viewEvent != null) {
                this.isFrontSide = isFrontSide;
                this.viewEvent.setFlashEnabled(isFrontSide);
                this.handler.sendMessage(this.handler.obtainMessage(1004));
            }

        }
    }

    public Activity getActivity() {
        // Returns null in callback mode or before setActivity, so callers must check for null.
        return this.viewReady && this.activity != null ? this.activity : null;
    }

    public Bitmap getFrontImage() {
        return this.frontImage;
    }

    public Bitmap getBorderImage() {
        return this.borderImage;
    }

    public Bitmap getMaskImage() {
        return this.maskImage;
    }

    public String getHintText() {
        return this.hintText;
    }

    public Bitmap getBackImage() {
        return this.backImage;
    }

    public Bitmap getOverlayImage() {
        return this.overlayImage;
    }

    public int getExtractMode() {
        return this.extractMode;
    }

    public long getTimeout() {
        return this.timeoutMillis;
    }

    public String getBackPlaceHint() {
        return this.backPlaceHint;
    }

    public String getFrontDetectedHint() {
        return this.frontDetectedHint;
    }

    public int getErrorColor() {
        return this.errorColor;
    }

    public String getBackDetectedHint() {
        return this.backDetectedHint;
    }

    public int getBackTextColor() {
        return this.backTextColor;
    }

    public String getFrontPlaceHint() {
        return this.frontPlaceHint;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public boolean isFrontSide() {
        return this.isFrontSide;
    }

    // Opens the camera and applies its own parameters to check that it is usable.
    public final boolean isCameraAvailable() {
        // c stays null if open throws, and the null check below then returns false.
        Camera c = null;
        boolean result = true;

        try {
            // Camera.open returns null when the device has no back-facing camera, and that case
            // also ends in false.
            c = Camera.open();
            Camera.Parameters mParameters = c.getParameters();
            // Writing back the unchanged parameters makes a camera that opens but cannot be
            // configured report false.
            c.setParameters(mParameters);
        } catch (Exception e) {
            result = false;
        }

        if (c == null) {
            return false;
        } else {
            // The camera is released before returning so that the capture activity can open it
            // afterwards.
            c.release();

            return result;
        }
    }

    public View getPreviewView() {
        return this.previewView;
    }

    public boolean isAutoCapture() {
        return this.autoCapture;
    }

    public boolean isViewReady() {
        return this.viewReady;
    }

    public boolean isMaskLoaded() {
        return this.maskLoaded;
    }

    public boolean isFrontImageLoaded() {
        return this.frontImageLoaded;
    }

    public boolean isBackImageLoaded() {
        return this.backImageLoaded;
    }

    public boolean isCapturing() {
        return this.capturing;
    }

    public boolean isOverlayImageLoaded() {
        return this.overlayImageLoaded;
    }

    public boolean isFrontReady() {
        return this.frontReady;
    }

    public boolean isFrontSideEnabled() {
        return this.frontSideEnabled;
    }

    /**
     * Acts only when a preview view and viewEvent exist. It marks capturing, notifies the view,
     * then posts 1005 with the side flag boxed as the message object.
     */
    public void startRecognition(boolean isFrontSide) {
        if (this.viewReady) {
            if (this.viewEvent != null) {
                this.capturing = true;
                this.viewEvent.onCaptureStateChanged();
                if (this.handler != null) {
                    this.handler.sendMessage(this.handler.obtainMessage(1005, isFrontSide));
                }

            }
        }
    }

    /**
     * Stops the scan on the view and drops both view references. In callback mode viewEvent is
     * null, so nothing happens.
     */
    public void release() {
        if (this.viewEvent != null) {
            this.viewEvent.onScanStopped();
            this.viewEvent = null;
            this.previewView = null;
        }
    }

    public boolean isBackSideEnabled() {
        return this.backSideEnabled;
    }

    public boolean isFlashEnabled() {
        return this.flashEnabled;
    }

    public boolean hasTimeout() {
        return this.hasTimeoutSet;
    }

    /**
     * Delivers the outcome once. Code 0 passes the result and 1 reports a state change. Codes -1
     * and -2 pass the card image, or null when there is no result or image. Any other code calls
     * nothing. For example, after setResultCode(-2) with a result that lacks cardImage, the
     * callback gets onImageResult(-2, null).
     */
    public void dispatchResult() {
        if (this.callBack != null) {
            switch(this.resultCode) {
                case 0:
                    this.callBack.onResult(0, this.result);
                    break;
                case 1:
                    this.callBack.onStateChanged(1);
                    break;
                case -2:
                    if (this.result != null && this.result.cardImage != null) {
                        this.callBack.onImageResult(-2, this.result.cardImage);
                    } else {
                        this.callBack.onImageResult(-2, null);
                    }
                    break;
                case -1:
                    if (this.result != null && this.result.cardImage != null) {
                        this.callBack.onImageResult(-1, this.result.cardImage);
                    } else {
                        this.callBack.onImageResult(-1, null);
                    }
            }

            // After this, a second dispatch reaches no one until a new start sets a callback.
            this.callBack = null;
        }

        // Reset happens even when no callback was set, so the outcome is discarded.
        this.result = null;
        this.setResultCode(-1);
    }

    /**
     * With retry true the view gets the stored result back. Otherwise it gets null.
     */
    public void sendResultToView(boolean retry) {
        if (this.viewEvent != null) {
            if (retry) {
                this.viewEvent.restoreState(this.result);
            } else {
                this.viewEvent.restoreState(null);
            }

        }
    }

    /**
     * This and the zoom and resume controls are no-ops unless a preview view is set and viewEvent
     * exists.
     */
    public void pauseCapture() {
        if (this.viewReady) {
            if (this.viewEvent != null) {
                this.viewEvent.onScanStopped();
            }
        }
    }

    public void setZoom(float scale) {
        if (this.viewReady) {
            if (this.viewEvent != null) {
                this.viewEvent.setScale(scale);
            }
        }
    }

    /**
     * Sends the same view notification as startRecognition, but does not set capturing or post a
     * message.
     */
    public void resumeCapture() {
        if (this.viewReady) {
            if (this.viewEvent != null) {
                this.viewEvent.onCaptureStateChanged();
            }
        }
    }

    /**
     * Posts 1006 to the capture handler. The call is dropped without a view or a handler.
     */
    public void notifyTimeout() {
        if (this.viewReady) {
            if (this.handler != null) {
                this.handler.sendMessage(this.handler.obtainMessage(1006));
            }
        }
    }

    public void setAutoCapture(boolean Capture) {
        this.autoCapture = Capture;
    }

    /**
     * View-mode start, which acts only once a preview view is set, the opposite of
     * startWithCallBack. It stores the view, sets result to null and the code to -1, then launches
     * CaptureActivity with the side under the extra key "isFont". If the camera is unusable, the
     * view is told instead.
     */
    public void startWithView(ViewEvent viewEvent, Context context, boolean isFrontSide) {
        if (this.viewReady) {
            this.viewEvent = viewEvent;
            this.isFrontSide = isFrontSide;
            this.result = null;
            this.resultCode = -1;
            if (this.isCameraAvailable()) {
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("isFont", isFrontSide);
                context.startActivity(intent);
            } else {
                viewEvent.onCameraUnavailable();
            }

        }
    }

    /**
     * Runs on the calling thread: IDPhoto.recognize is called directly, and a null result sends
     * the original bitmap back through onPhotoFailed. It reads and writes none of this object's
     * fields.
     */
    public void recognizePhoto(Bitmap image, PhotoCallBack ResultCallback) {
        IDPhoto photo = new IDPhoto();
        EXIDCardResult result = photo.recognize(image);
        if (result != null) {
            ResultCallback.onPhotoRecognized(result);
        } else {
            ResultCallback.onPhotoFailed(image);
        }

    }

    /**
     * Callback-mode start, allowed only while no preview view is set. It does the same reset and
     * launch as startWithView, and reports an unusable camera to the callback passed in.
     */
    public void startWithCallBack(IDCallBack callback, Context context, boolean isFrontSide) {
        if (!this.viewReady) {
            this.callBack = callback;
            this.isFrontSide = isFrontSide;
            this.result = null;
            this.resultCode = -1;
            if (this.isCameraAvailable()) {
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("isFont", isFrontSide);
                context.startActivity(intent);
            } else {
                callback.onCameraUnavailable();
            }

        }
    }

    /**
     * Like the other loaders, this refuses to run once a preview view is set, so images must be
     * loaded before the view is attached.
     */
    public void loadFrontImage(Resources resources, int resId) {
        if (!this.viewReady) {
            try {
                this.frontImage = BitmapFactory.decodeResource(resources, resId);
                if (this.frontImage != null) {
                    this.frontImageLoaded = true;
                }
            } catch (Exception e) {
                this.frontImageLoaded = false;
            }

        }
    }

    public void loadMaskAndBorder(Resources resources, int borderResId, int maskResId) {
        if (!this.viewReady) {
            try {
                // The mask is decoded first. If the border decode then throws, maskImage keeps the
                // new bitmap while maskLoaded turns false.
                this.maskImage = BitmapFactory.decodeResource(resources, maskResId);
                this.borderImage = BitmapFactory.decodeResource(resources, borderResId);
                if (this.borderImage != null && this.maskImage != null) {
                    this.maskLoaded = true;
                }
            } catch (Exception e) {
                this.maskLoaded = false;
            }

        }
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void loadBackImage(Resources resources, int resId) {
        if (!this.viewReady) {
            try {
                this.backImage = BitmapFactory.decodeResource(resources, resId);
                if (this.backImage != null) {
                    this.backImageLoaded = true;
                }
            } catch (Exception e) {
                this.backImageLoaded = false;
            }

        }
    }

    public void setFrontReady(boolean ready) {
        this.frontReady = ready;
    }

    public void setResult(EXIDCardResult result) {
        this.result = result;
    }

    public void setFrontTextColor(int frontcolor) {
        this.frontTextColor = frontcolor;
    }

    public void loadOverlayImage(Resources resources, int resId) {
        if (!this.viewReady) {
            try {
                this.overlayImage = BitmapFactory.decodeResource(resources, resId);
                if (this.overlayImage != null) {
                    this.overlayImageLoaded = true;
                }
            } catch (Exception e) {
                this.overlayImageLoaded = false;
            }

        }
    }

    /**
     * Stores the mode, then sends the engine a matching code along with maxCutThreshold. Front (0)
     * maps to 1, back (1) to 2, and auto or any other value to 14. For example,
     * setExtractMode(SCAN_MODE_BACK, t) calls the engine with (2, t).
     */
    public void setExtractMode(int mode, int maxCutThreshold) {
        this.extractMode = mode;
        int _mode = getInstance().getExtractMode();
        // Translate the scan mode into the engine's extract image mode.
        int modetmp;
        switch(_mode) {
            case 0:
                modetmp = 1;
                break;
            case 1:
                modetmp = 2;
                break;
            default:
                modetmp = 14;
        }

        DALRAVEXEngine.nativeSetExtractImageMode2(modetmp, maxCutThreshold);
    }

    public void setFrontSideEnabled(boolean enabled) {
        this.frontSideEnabled = enabled;
    }

    public void setBackSideEnabled(boolean enabled) {
        this.backSideEnabled = enabled;
    }

    /**
     * Also marks the timeout as chosen. No bounds are checked, so zero or negative values are
     * stored as given.
     */
    public void setTimeout(long timeout) {
        this.hasTimeoutSet = true;
        this.timeoutMillis = timeout;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setFrontDetectedHint(String frontDetectedHint) {
        this.frontDetectedHint = frontDetectedHint;
    }

    public void setBackPlaceHint(String backPlaceHint) {
        this.backPlaceHint = backPlaceHint;
    }

    /**
     * Posts 1007 with the flash state boxed as the message object.
     */
    public void notifyFlashChanged(boolean flashOn) {
        if (this.viewReady) {
            if (this.handler != null) {
                this.handler.sendMessage(this.handler.obtainMessage(1007, flashOn));
            }

        }
    }

    public void setFrontPlaceHint(String frontPlaceHint) {
        this.frontPlaceHint = frontPlaceHint;
    }

    public void setBackTextColor(int backTextColor) {
        this.backTextColor = backTextColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setFlashEnabled(boolean enabled) {
        this.flashEnabled = enabled;
    }

    /**
     * Clears capturing even when there is no handler, then posts 1002 if a handler exists.
     */
    public void cancelCapture() {
        if (this.viewReady) {
            this.capturing = false;
            if (this.handler != null) {
                this.handler.sendMessage(this.handler.obtainMessage(1002));
            }

        }
    }

    /**
     * The only writer of viewReady. A non-null view turns view mode on and null turns it off,
     * which decides which start and load methods take effect.
     */
    public void setPreviewView(View previewView) {
        this.previewView = previewView;
        if (previewView != null) {
            this.viewReady = true;
        } else {
            this.viewReady = false;
        }

    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }

    /**
     * Caches the activity's Handler, the target of every posted message. Passing null clears both,
     * so every posting method becomes a no-op.
     */
    public void setActivity(CaptureActivity activity) {
        this.activity = activity;
        if (activity != null) {
            this.handler = activity.getHandler();
        } else {
            this.handler = null;
        }

    }

    public void setBackDetectedHint(String backDetectedHint) {
        this.backDetectedHint = backDetectedHint;
    }

    /**
     * Used only by recognizePhoto. Exactly one of the two methods fires per call.
     */
    public interface PhotoCallBack {
        void onPhotoRecognized(EXIDCardResult result);

        void onPhotoFailed(Bitmap image);
    }

    /**
     * These constants are the resultCode values that dispatchResult switches on.
     */
    public interface IDCallBack {
        int RESULT_SUCCESS = 0;
        int RESULT_RETRY = 1;
        int RESULT_FRONT_FAILED = -1;
        int RESULT_BACK_FAILED = -2;

        void onCameraUnavailable();

        void onResult(int code, EXIDCardResult result);

        void onStateChanged(int state);

        void onImageResult(int code, Bitmap image);
    }
}
