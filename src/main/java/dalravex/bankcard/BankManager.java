/*
 * Holds, as one process-wide instance, the settings and per-scan state that a host app shares with
 * the card scanning activity, and starts scans, dispatches their results and answers native bank
 * lookups. Call setPreviewView first, because viewAttached decides which setters and start methods
 * have any effect. Look setters (colors, bitmaps, hint, full screen) apply only without a preview
 * view. Camera commands (start, stop, flash, focus, torch) are posted as message codes to the
 * handler taken in setActivity. Either start method leads to launchScanner, and dispatchResult
 * later maps resultCode onto the DataCallBack and clears the per-scan references.
 */
package dalravex.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.UnsupportedEncodingException;

/**
 * 银行卡识别类，对外提供识别的操作接口，包括初始化、识别及参数设置等
 *
 */
@SuppressWarnings("all")
public class BankManager {

    public static final String TAG = "BankManager";

    public static final int STATE_IDLE     = 1;
    public static final int STATE_RUNNING  = 2;
    @SuppressWarnings("unused")
    public static final int STATE_DONE     = 3;
    @SuppressWarnings("unused")
    public static final int STATE_ERROR    = 4;

    public enum supportOrientations
    {
        onlyPortrait,
        onlyLandscapeLeft,
        allSupport
    }

    public Context context;    // 上下文对象引用

    public Activity activity;  // 银行卡识别Activity引用

    public DataCallBack dataCallBack; // 识别结果回调

    public ViewEvent viewEvent; // 视图事件交互接口

    public View previewView = null; // 自定义预览视图引用

    /**
     * Set only by launchScanner, from the result of the camera check.
     */
    public boolean scanStarted = false; // 启动识别操作成功标记

    public boolean topBitmapLoaded = false; // 已加载顶部的视图的图片标记

    public Bitmap topBitmap = null; // 顶部图片Bitmap对象存储

    public boolean cardBitmapLoaded = false; // 已加载银行卡图片标记

    public Bitmap cardBitmap = null; // 银行卡图片Bitmap对象存储

    public boolean guideBitmapsLoaded = false; // 已加载引导线图片标记

    public Bitmap frameBitmap = null; // 引导框图片Bitmap对象存储

    public Bitmap guideBitmap = null; // 引导线图片Bitmap对象存储

    public boolean recognizing = false; // 识别过程中标记

    public boolean flashOn = false; // 闪光灯开启标记

    public boolean autoFocus = false; // 自动对焦标记

    public boolean cropEnabled = false; // 识别区域裁切标记

    public boolean verbose = false; // 详细运行信息标记

    public boolean fullScreen = false; // 识别全屏预览区域标记

    public supportOrientations orientation = supportOrientations.allSupport; // 支持方向为全方向

    /**
     * Read only through getTimeout; 10000 ms is 10 seconds, and timeoutEnabled stays false until
     * setTimeout is called.
     */
    public long timeout = 10000L; // 超时时间，单位毫秒

    public boolean timeoutEnabled = false; // 超时标记

    public boolean beepEnabled = true; // 识别成功提示音开关

    public Handler handler; // 消息通信处理器

    public boolean viewAttached = false; // 视图关联标记

    public String title = null; // 自定义界面标题内容

    /**
     * The stored value may lack alpha; getTopColor, getFrameColor and getBackgroundColor OR in
     * 0xFF000000 so the color returned is always opaque.
     */
    public int topColor = 0xFF1A6CC7; // 默认顶部标题栏颜色为蓝色

    public int frameColor = 0xFF1A6CC7; // 默认取景框颜色为蓝色

    public String hintText = "请将扫描线对准银行卡号"; // 取景框提示语

    public int backgroundColor = 0xFF1A6CC7; // 提示语背景色

    public boolean tipVisible = true; // 提示语可见

    public boolean hintEnabled = true; // 识别中提示语

    public boolean scanning = false; // 识别中标记

    /**
     * -1 is both the default and the value dispatchResult resets to; the values -2, -1, 0 and 1
     * match the DataCallBack RESULT_ constants.
     */
    public int resultCode = -1; // 返回码值

    /**
     * Created lazily by launchScanner, handed out by dispatchResult and finishRecognize, and set
     * to null again at the end of dispatchResult.
     */
    public EXBankCardInfo cardInfo;

    /**
     * 解析银行信息查询结果
     * @param bankinfo 查询结果数据
     * @param len 数据长度
     * @param obj 结果存放对象
     * @return 解析成功且银行名称非空时返回true
     */
    public static boolean parseBankInfo(byte[] bankinfo, int len, EXBankCardInfo obj) {
        // The buffer holds three fixed-width fields read back to back: a 64-byte bank name, a
        // 32-byte card number and a 32-byte card type. Each is decoded as GBK. The caller must
        // supply at least 128 bytes, because no bounds are checked.
        if (obj == null)
            return false;
        // One scratch buffer is reused for all three fields; only its first 64 bytes are ever
        // filled.
        byte[] szStr = new byte[64 + 8];
        int i = 0, j = 0;
        // Starting at -1 means an all-zero name field yields length z+1 = 0, an empty name, and so
        // a false result.
        int z = -1;
        // z ends at the last nonzero byte, so trailing zero padding is cut off while inner zeros
        // remain; for bytes 'A','B',0,'C',0,… z is 3 and the string is 4 chars long.
        for (i = 0, j = 0; i < 64; i++) {
            szStr[i] = bankinfo[j++];
            if (szStr[i] != 0) {
                z = i;
            }
        }
        try {
            obj.bankName = new String(szStr, 0, z+1, "GBK");
        } catch (UnsupportedEncodingException e) {
            return false;
        }


        // j carries on from 64, so this loop reads bytes 64 to 95 as the card number.
        for (i = 0, z = 0; i < 32; i++) {
            szStr[i] = bankinfo[j++];
            if (szStr[i] != 0) {
                z = i;
            }
        }
        try {
            obj.cardNumber = new String(szStr, 0, z+1, "GBK");
        } catch (UnsupportedEncodingException e) {
            return false;
        }

        // j is now 96, so bytes 96 to 127 become the card type.
        for (i = 0, z = 0; i < 32; i++) {
            szStr[i] = bankinfo[j++];
            if (szStr[i] != 0) {
                z = i;
            }
        }
        try {
            obj.cardType = new String(szStr, 0, z+1, "GBK");
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        // 银行名称非空即为成功
        return (!obj.bankName.equals(""));
    }


    private BankManager() {}

    /**
     * 单例实例化对象。
     * @return  处理对象实例
     */
    public static BankManager getInstance() {
        // The instance is built when LazyHolder is first loaded, and JVM class initialization
        // makes that happen once.
        return LazyHolder.getHolderInstance();
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * 按返回码分发识别结果回调，之后释放相关资源
     */
    public void dispatchResult() {
        // -2 reports RESULT_FAILED_WITH_IMAGE together with the captured card image, or with null
        // when there is none; cardInfo must be non-null on this path.
        switch (resultCode) {
            case -2: {
                if(null != cardInfo.cardImage) {
                    if (dataCallBack!= null)
                    dataCallBack.onRecognitionFailed(DataCallBack.RESULT_FAILED_WITH_IMAGE, cardInfo.cardImage);
                }else {
                    if (dataCallBack!= null)
                    dataCallBack.onRecognitionFailed(DataCallBack.RESULT_FAILED_WITH_IMAGE, null);
                }
            }
            break;
            case -1:
                if (dataCallBack!= null)
                dataCallBack.onRecognitionFailed(DataCallBack.RESULT_FAILED, null);
                break;
            case 0:
                if (dataCallBack!= null)
                // 识别结果通知
                dataCallBack.onRecognized(DataCallBack.RESULT_SUCCESS, cardInfo);
                break;
            // A partial status still reaches the cleanup below, so the callback and context are
            // dropped after it as well.
            case 1:
                if (dataCallBack!= null)
                    // 识别状态通报
                    dataCallBack.onStreamStatus(DataCallBack.RESULT_PARTIAL);
                break;
            default:
                break;
        }

        // 释放全局变量持有的内存资源
        cardInfo = null;
        context = null;
        dataCallBack = null;
        setResultCode(-1);
    }

    @SuppressWarnings("all")
    public EXBankCardInfo queryBankInfo(String bankNo) {
        // The number is encoded with the platform default charset. The native lookup fills a
        // 1024-byte buffer, of which parseBankInfo reads the first 128 bytes, and null is returned
        // when no bank name comes back.
        byte[] bankNumber = bankNo.getBytes();
        byte[] result = new byte[1024];
        EXBankCardReco.nativeQueryBankInfo(bankNumber, bankNumber.length, result, 1024);
        EXBankCardInfo info = new EXBankCardInfo();
        if (parseBankInfo(result, 1024, info)) {
            return info;
        }else {
            return null;
        }
    }

    /**
     * 退出识别
     */
    public void stopRecognize() {
        // Posts code 1004 only in preview-view mode; the handler must already have been set by
        // setActivity.
        if (viewAttached) {
            recognizing = false;
            Message msg = handler.obtainMessage(1004);
            handler.sendMessage(msg);
        }
    }

    /**
     * 设置识别状态，仅在未关联自定义视图时生效
     */
    @SuppressWarnings("unused")
    public void setScanning(boolean scan) {
        // In preview-view mode the value is ignored.
        if (!viewAttached) {
            this.scanning = scan;
        }
    }

    /**
     * 结束卡信息识别
     *
     * @param resultOK  结果，true表示成功，false表示失败
     */
    public void finishRecognize(boolean resultOK) {
        // restoreState gets the current cardInfo on success and null on failure; without a
        // viewEvent only the flag changes.
        recognizing = true;
        if (viewEvent != null) {
            if (resultOK) {
                viewEvent.restoreState(cardInfo);
            } else {
                viewEvent.restoreState(null);
            }
        }
    }

    /**
     * 获取Activity对象
     *
     * @return Activity对象
     */
    public Activity getActivity() {
        // Gives the activity only in preview-view mode; otherwise it returns null even when an
        // activity is set.
        if (viewAttached && activity != null) {
            return activity;
        } else {
            return null;
        }
    }

    public Bitmap getTopBitmap() {
        return topBitmap;
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    public Bitmap getGuideBitmap() {
        return guideBitmap;
    }

    public int getBackgroundColor() {
        // For example 0x001A6CC7 becomes 0xFF1A6CC7.
        return backgroundColor | 0xFF000000;
    }

    public String getNativeVersion() {
        byte[] pVer = new byte[128];
        int ret = EXBankCardReco.nativeGetVersion(pVer);
        // An empty string comes back both for a nonzero native return code and for a decoding
        // failure.
        if (ret == 0) {
            try {
                return new String(pVer, "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }else {
            return "";
        }
    }

    public boolean isTipVisible() {
        return tipVisible;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Without a viewEvent there is no region, so null is returned.
     */
    public Rect getRectAt(int cardType) {
        if (viewEvent != null)
            return viewEvent.getRegion(cardType);
        else
            return null;
    }

    public Bitmap getCardBitmap() {
        return cardBitmap;
    }

    public String getLibVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getFrameColor() {
        return frameColor | 0xFF000000;
    }

    public int getTopColor() {
        return topColor | 0xFF000000;
    }

    public String getHintText() {
        return hintText;
    }

    public supportOrientations getOrientation() {
        return orientation;
    }

    /**
     * 检查相机是否可用
     * @return true-相机可用；false-相机不可用
     */
    public final boolean isCameraUsable() {
        // Opens the default camera and writes its parameters back to test access. Camera.open
        // returns null when there is no back-facing camera, and the getParameters call then throws
        // into the catch. The camera is released on every path that opened it, so the scanner can
        // open it afterwards.
        Camera mCamera = null;
        boolean canUse = true;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse  = false;
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }

        // Reached with null after the catch has released the camera, or when open failed outright.
        if(mCamera  == null) {
            return false;
        }

        if(canUse) {
            mCamera.release();
            mCamera = null;
        }
        return canUse;
    }

    public View getPreviewView() {
        return previewView;
    }

    public void setLightMode(int dir) {
        if (viewEvent != null) {
            // Passes dir straight to viewEvent.setRotation; nothing happens without a viewEvent.
            viewEvent.setRotation(dir);
        }
    }

    public boolean isTopBitmapLoaded() {
        return topBitmapLoaded;
    }

    /**
     * 识别成功后蜂鸣音
     */
    public boolean isBeepEnabled() {
        return beepEnabled;
    }

    public boolean isGuideBitmapsLoaded() {
        return guideBitmapsLoaded;
    }

    public boolean isCardBitmapLoaded() {
        return cardBitmapLoaded;
    }

    /**
     * 资源释放
     */
    public void release() {
        // After this a preview-view scan needs startScanWithEvent again before the viewEvent is
        // used.
        if (viewEvent != null) {
            viewEvent.stopCapture();
            viewEvent = null;
        }
    }

    /**
     * 识别结果图片裁切
     */
    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public boolean isRecognizing() {
        return recognizing;
    }

    /**
     * 全屏识别
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 识别中提示语
     */
    public boolean isHintEnabled() {
        return hintEnabled;
    }

    /**
     * 自动对焦
     */
    public boolean isAutoFocus() {
        return autoFocus;
    }

    /**
     * 闪光灯
     */
    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * 识别超时功能
     */
    public boolean isTimeoutEnabled() {
        return timeoutEnabled;
    }

    /**
     * 是否以调试模式运行
     */
    public boolean isVerbose() {
        return verbose;
    }

    /**
     * 是否已关联自定义预览视图
     */
    public boolean isViewAttached() {
        return viewAttached;
    }

    /**
     * 相机可用且已启动识别
     */
    public boolean isScanStarted() {
        return scanStarted;
    }

    /**
     * 打开闪光灯
     */
    public void setFlashOn(boolean flashOn) {
        // The flag is stored before code 1005 is posted, so it is already in place when the
        // handler processes the message.
        if (viewAttached) {
            recognizing = true;
            this.flashOn = flashOn;
            Message msg = handler.obtainMessage(1005);
            handler.sendMessage(msg);
        }
    }

    /**
     * 显示拍照图片
     */
    public void onBitmapCaptured(Bitmap bt) {
        // Shows the bitmap only when a preview view and a viewEvent are both present.
        if (viewAttached && viewEvent != null) {
            viewEvent.showPreview(bt);
        }
    }

    /**
     * 设置缩放比例
     */
    public void setZoom(float scale) {
        if (viewAttached && viewEvent != null) {
            viewEvent.setScale(scale);
        }
    }

    /**
     * 触发自动对焦
     */
    public void triggerAutoFocus() {
        if (viewAttached) {
            // Posts code 1006; the handler must be set, as for the other posted commands.
            Message msg = handler.obtainMessage(1006);
            handler.sendMessage(msg);
        }
    }

    /**
     * 识别图片
     * @param bitmap    图片Bitmap对象
     * @param photoCallBack 照片识别回调
     * @param context   Context对象
     */
    public void recognizePhoto(Bitmap bitmap, PhotoCallBack photoCallBack,
                               Context context) {

        // Runs synchronously on the calling thread. Success is judged by cardDetail being
        // non-null, not by BankPhoto's recognized flag.
        BankPhoto bankPhoto = new BankPhoto(context);
        EXBankCardInfo cardInfo = bankPhoto.recognizeImage(bitmap);
        if (cardInfo.cardDetail != null) {
            if (photoCallBack != null)
                photoCallBack.onPhotoRecognized(cardInfo);
        } else
        {
            if (photoCallBack != null)
                photoCallBack.onPhotoFailed(bitmap);
        }
    }

    /**
     * 视图实现方式启动识别
     * @param viewEvent 视图事件接口
     * @param context   Context对象
     */
    public void startScanWithEvent(ViewEvent viewEvent, Context context) {
        // Valid only after setPreviewView with a non-null view. A null context stores the
        // references but launches nothing.
        if(!viewAttached) {
            return;
        }
        this.context = context;
        this.viewEvent = viewEvent;
        if(context != null) {
            launchScanner();
        }
    }

    /**
     * 设置识别Activity并取得其消息处理器
     * @param activity  该类的Activity对象
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            // The activity must be a CardRecoActivity or the cast throws. The handler obtained
            // here is the one that every posting method uses.
            handler = ((CardRecoActivity)activity).getHandler();
        } else {
            handler = null;
        }
    }

    public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }

    public void loadTopBitmap(Resources resources, int topResId) {
        // Only without a preview view; the loaded flag is set only when decodeResource returned a
        // bitmap.
        if (!viewAttached) {
            try {
                topBitmap = BitmapFactory.decodeResource(resources, topResId);
                if (topBitmap != null) {
                    topBitmapLoaded = true;
                }
            } catch (Exception e) {
                topBitmapLoaded = false;
            }
        }
    }

    @SuppressWarnings("unused")
    public void setCardInfo(EXBankCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void sendTorchCommand(boolean on) {
        if (viewAttached) {
            // The Boolean on travels as msg.obj with code 1003.
            Message msg = handler.obtainMessage(
                    1003, on);
            handler.sendMessage(msg);
        }
    }

    public void loadGuideBitmaps(Resources resources, int guideResId, int frameResId) {
        if (!viewAttached) {
            try {
                guideBitmap = BitmapFactory.decodeResource(resources, guideResId);
                frameBitmap = BitmapFactory.decodeResource(resources, frameResId);
                // The flag needs both bitmaps decoded; one null leaves it unset.
                if (frameBitmap != null && guideBitmap != null) {
                    guideBitmapsLoaded = true;
                }
            } catch (Exception e) {
                guideBitmapsLoaded = false;
            }
        }
    }

    @SuppressWarnings("unused")
    public void setBackgroundColor(int color) {
        if (!viewAttached) {
            this.backgroundColor = color;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void loadCardBitmap(Resources resources, int cardResId) {
        if (!viewAttached) {
            try {
                cardBitmap = BitmapFactory.decodeResource(resources, cardResId);
                if (cardBitmap != null) {
                    cardBitmapLoaded = true;
                }
            } catch (Exception e) {
                cardBitmapLoaded = false;
            }
        }
    }

    public void setOrientation(supportOrientations orientation) {
        this.orientation = orientation;
    }

    public void setFullScreen(boolean fullScreen) {
        if (!viewAttached) {
            this.fullScreen = fullScreen;
        }
    }

    @SuppressWarnings("unused")
    public void setTopColor(int topColor) {
        if (!viewAttached) {
            this.topColor = topColor;
        }
    }

    @SuppressWarnings("unused")
    public void setFrameColor(int frameColor) {
        if (!viewAttached) {
            this.frameColor = frameColor;
        }
    }

    /**
     * 启动识别
     * @param dataCallBack  识别结果回调
     * @param context   上下文
     */
    public void startScanWithCallback(DataCallBack dataCallBack, Context context) {
        // Only when no preview view is attached; this is the callback path, where results arrive
        // through dispatchResult.
        if(viewAttached){
            return;
        }
        this.context = context;
        this.dataCallBack = dataCallBack;
        if(context != null) {
            launchScanner();
        }
    }

    @SuppressWarnings("unused")
    public void setCropEnabled(boolean cropEnabled) {
        // Unlike the look setters, this one applies only in preview-view mode.
        if (viewAttached) {
            this.cropEnabled = cropEnabled;
        }
    }

    @SuppressWarnings("unused")
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @SuppressWarnings({"unused", "RedundantIfStatement"})
    public void setAutoFocus(boolean autoFocus) {
        if (viewAttached) {
            this.autoFocus = autoFocus;
        }
    }

    @SuppressWarnings("unused")
    public void setTimeout(long ms) {
        // Any call turns the timeout on and stores ms unchanged.
        timeoutEnabled = true;
        timeout = ms;
    }

    /**
     * 启动识别Activity
     */
    public final void launchScanner() {
        // cardInfo is created here so that dispatchResult and finishRecognize find an object. The
        // context must be non-null, as both callers make sure.
        if (cardInfo == null) {
            cardInfo = new EXBankCardInfo();
        }
        scanStarted = isCameraUsable();
        if (scanStarted)
        {
            Intent i = new Intent(context, CardRecoActivity.class);
            context.startActivity(i);
        }
        else
        {
            // When the camera check fails, the callback is told, and in preview-view mode
            // viewEvent.startCapture is still called.
            if(dataCallBack!= null){
                dataCallBack.onCameraUnavailable();
            }
            if(null != viewEvent){
                viewEvent.startCapture();
            }
        }
    }

    @SuppressWarnings("unused")
    public void setTipVisible(boolean tipVisible) {
        if (!viewAttached) {
            this.tipVisible = tipVisible;
        }
    }

    /**
     * 设置详细运行信息标记
     * @param verbose 是否输出详细信息
     */
    @SuppressWarnings("unused")
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    @SuppressWarnings("unused")
    public void setHintText(String hintText) {
        if (!viewAttached) {
            this.hintText = hintText;
        }
    }

    /**
     * 开始识别
     */
    public void startRecognize() {
        // Posts code 1002 only in preview-view mode, after clearing recognizing.
        if (viewAttached) {
            recognizing = false;
            Message msg = handler.obtainMessage(1002);
            handler.sendMessage(msg);
        }
    }


    /**
     * A non-null view switches into preview-view mode and null switches back, which changes which
     * setters and start methods take effect.
     */
    public void setPreviewView(View previewView) {
        this.previewView = previewView;
        if (previewView != null) {
            viewAttached = true;
        } else {
            viewAttached = false;
        }
    }

    @SuppressWarnings("unused")
    public void setHintEnabled(boolean hintEnabled) {
        if (!viewAttached) {
            this.hintEnabled = hintEnabled;
        }
    }

    /**
     * 静态内部类的单例实现
     */
    public static class LazyHolder {
        public static BankManager holderInstance = new BankManager();

        private LazyHolder() {}

        public static BankManager getHolderInstance() {
            return holderInstance;
        }
    }
}
