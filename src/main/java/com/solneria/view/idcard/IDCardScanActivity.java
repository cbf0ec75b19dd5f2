/*
 * Runs an ID-card scan for one chosen card side, from the live camera or from a gallery picture,
 * and reports the outcome to the static IdCardCallback that start sets. onCreate reads the side
 * flag, builds the overlay in initViews, wires its controls in setListeners and starts the engine
 * and IDCardManager in startScanner. Results from restoreState or onPhotoRecognized go through
 * handleResult, which keeps the card images in static Bitmap fields and calls success. Completion
 * and failure both go through handler messages, so cancelling capture, the error toast, fail(-1,
 * ...) and finish happen in one place. isPicking keeps the screen open while the gallery is shown.
 */
package com.solneria.view.idcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.auth.R;
import com.solneria.rn.BaseNativeActivity;
import com.pd.sdk.IdCardCallback;
import com.pd.sdk.DensityUtils;
import com.rxhui.android_log_sdk.LogApplicationType;
import com.rxhui.android_log_sdk.LogCategory;
import com.rxhui.android_log_sdk.LogCollectorManager;

import dalravex.engine.EngineManager;
import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;

import java.io.InputStream;
import java.util.HashMap;

public class IDCardScanActivity extends BaseNativeActivity implements ViewEvent, IDCardManager.PhotoCallBack {

    public static final String TAG = "IDCardScanActivity";

    // message：定义消息常量
    public static final int MSG_DONE = 0;
    public static final int MSG_RESTART = 1;
    public static final int MSG_FAILED = 2;

    // UI：界面组件
    public View rootView;
    public ImageView photoButton;
    public ImageView backImageView;
    public TextView tipText;
    public View topView;
    public View bottomView;
    public CheckBox flashCheckBox;
    public CustomView frameView;
    public ProgressDialog progressDialog;
    /**
     * Read only by onScanStopped; openGallery and onActivityResult toggle it.
     */
    public boolean isPicking = false;

    //  data：结果数据
    public boolean isFront = true;

    /**
     * These static fields outlive the activity. handleResult recycles the old bitmap before
     * storing a new one, so a bitmap a caller took from here becomes unusable after the next scan
     * of the same kind.
     */
    public static Bitmap frontImage;
    public static Bitmap backImage;
    public static Bitmap faceImage;
    public static Bitmap portraitImage;
    /**
     * Static and replaced by every start call; a null value means results and failures are not
     * reported.
     */
    public static IdCardCallback callback;

    /**
     * showTip picks one of these four texts from isFront and whether the wrong side was detected.
     */
    public static final String FRONT_TIP = "请将身份证放在屏幕中央，正面朝上";
    public static final String BACK_DETECTED_TIP = "检测到身份证背面，请将正面朝上";
    public static final String BACK_TIP = "请将身份证放在屏幕中央，背面朝上";
    public static final String FRONT_DETECTED_TIP = "检测到身份证正面，请将背面朝上";

    /**
     * Matches the gallery result in onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 40002;
    /**
     * Set only by restoreState.
     */
    public EXIDCardResult lastResult;

    /**
     * The font argument travels as the "isFont" extra and becomes isFront in onCreate, where it
     * selects the side passed to startWithView.
     */
    public static void start(final Activity context, boolean font, IdCardCallback callback) {

        IDCardScanActivity.callback = callback;
        final Intent intent = new Intent(context, IDCardScanActivity.class);
        intent.putExtra("isFont", font);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch without the extra gets false, so the isFront=false side is scanned.
        this.isFront =getIntent().getBooleanExtra("isFont",false);

        // Records the chosen side as the string "true" or "false" in the log collector's extra
        // info before scanning begins.
        HashMap param = new HashMap();
        param.put("font", "" + this.isFront);

        LogCollectorManager.sharedInstance().getLogParamsManager().putExtInfo(param);

        pageParams.put("desc", "身份证信息识别页面");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Order matters: initViews creates the views that setListeners and showTip use, and
        // rootView, which startScanner hands to IDCardManager as the preview.
        initViews();
        setListeners();
        startScanner(); //开始扫描识别
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放识别引擎
        EngineManager.getInstance().release();
    }

    @Override
    public void onCameraUnavailable() {
        // A missing camera takes the same MSG_FAILED path as a recognition failure, so the caller
        // gets fail(-1, ...).
        handler.sendEmptyMessage(MSG_FAILED);
    }

    @Override
    public void onScanStopped() {
        // 系统相册识别时，不要结束Activity；否则结束Activity
        if (!isPicking) {
            finish();
        }
    }


    @Override
    public Rect getScanRegion(int i) {
        return null;
    }


    @Override
    public void onPhotoFailed(Bitmap bitmap) {
        // Dismisses the dialog only if it is showing, because onActivityResult also calls this
        // directly when decoding fails.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        handler.sendEmptyMessage(MSG_FAILED);

    }


    /**
     * The engine's rotation, capture-state, flash and scale notifications are ignored; the flash
     * is driven by the checkbox instead.
     */
    @Override
    public void setRotation(int i) {

    }

    @Override
    public void onCaptureStateChanged() {

    }

    @Override
    public void onTimeout() {
        // A timeout only logs a warning; it neither finishes the screen nor calls the callback.
        HashMap<String, String> param = new HashMap<>();
        param.put("desc", "onTimeOut");
        LogCollectorManager.sharedInstance().recordWarn(LogCategory.APPLICATION,
                LogApplicationType.EXCEPTION.getValue(), param);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void restoreState(Parcelable parcelable) {
        // The parcelable must be an EXIDCardResult, or this cast throws ClassCastException.
        lastResult = (EXIDCardResult) parcelable;
        handleResult(lastResult);

    }

    @Override
    public void onPhotoRecognized(EXIDCardResult exidCardResult) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        handleResult(exidCardResult);
    }

    @Override
    public void setFlashEnabled(final boolean enabled) {

    }

    @Override
    public void setScale(float v) {

    }

    @Override
    public void onWrongSide() {
        // Shows the red wrong-side tip; MSG_RESTART two seconds later restores the normal white
        // tip. Scanning is not stopped here.
        showTip(true);
        handler.sendEmptyMessageDelayed(MSG_RESTART, 2000);
    }

    public final void setListeners() {
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });


        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture is cancelled before finishing so the scanner stops along with the
                // screen.
                IDCardManager.getInstance().cancelCapture();
                finish();
            }
        });

        flashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IDCardManager.getInstance().notifyFlashChanged(isChecked);
            }
        });
        // Sets the initial white tip for the chosen side.
        showTip(false);


    }

    public final void startScanner() {
        // The engine must be initialised before IDCardManager is configured and started.
        EngineManager.getInstance().init(this);

        IDCardManager.getInstance().setPreviewView(rootView);

        IDCardManager.getInstance().setExtractMode(1, 20);
        IDCardManager.getInstance().setHintText(getResources().getString(R.string.package_name));

        IDCardManager.getInstance().setAutoCapture(true);

        // 开启识别，同时指定正反面
        IDCardManager.getInstance().startWithView(IDCardScanActivity.this, this, isFront);
    }

    // 打开系统相册
    public final void openGallery() {
        // Set before stopping the scanner so that an onScanStopped callback arriving while the gallery
        // is open does not finish the activity.
        isPicking = true;

        // Stopping capture triggers onScanStopped, which isPicking makes harmless.
        IDCardManager.getInstance().cancelCapture();

        Intent intent = new Intent();
        // The picked image arrives in onActivityResult under REQUEST_PICK_IMAGE.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 初始化视图
     */
    public final void initViews() {

        // Inflated without a parent and not attached to the activity here; startScanner hands it
        // to IDCardManager as the preview view.
        rootView = getLayoutInflater().inflate(R.layout.customview, null);
        flashCheckBox = rootView.findViewById(R.id.cb_flash);
        photoButton = rootView.findViewById(R.id.iv_photo);
        backImageView = rootView.findViewById(R.id.iv_back);
        topView = rootView.findViewById(R.id.view_top);
        bottomView = rootView.findViewById(R.id.view_bottom);
        frameView = rootView.findViewById(R.id.customFrame);

        tipText = rootView.findViewById(R.id.tv_tip);
        // Example: screen 1080x1920 px at density 3, so 240 dp is 720 px. rectHeight is 360, 360 *
        // 151 / 240 = 226 in integer math, wh is 1694 and top is 847.
        int rectHeight = (int) DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 240);
        int wh = (int) DensityUtils.getScreenHeight(this) - rectHeight * 151 / 240;
        int top = wh / 2;

        // 设置预览框尺寸和位置
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) frameView.getLayoutParams();
        // Using top for both vertical margins leaves the frame about rectHeight * 151 / 240 pixels
        // tall. Its left margin is 20 dp and its right margin 120 dp.
        frameParams.setMargins(DensityUtils.dp2px(this, 20), top, DensityUtils.dp2px(this, 120), top);
        frameView.setLayoutParams(frameParams);

        // The top and bottom bands are each top pixels tall with the frame's horizontal margins,
        // so they fill the space above and below it.
        RelativeLayout.LayoutParams topViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, top);
        topViewLayoutParams.setMargins(DensityUtils.dp2px(this, 20), 0, DensityUtils.dp2px(this, 120), 0);
        topViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topView.setLayoutParams(topViewLayoutParams);

        RelativeLayout.LayoutParams bottomViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, top);
        bottomViewLayoutParams.setMargins(DensityUtils.dp2px(this, 20), 0, DensityUtils.dp2px(this, 120), 0);
        bottomViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomView.setLayoutParams(bottomViewLayoutParams);

    }

     @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request is handled; other request codes are ignored.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // Cleared for any result so onScanStopped can finish the screen again.
                isPicking = false;
                if (resultCode == RESULT_OK) {
 //1）显示图片解析进度对话框
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("图片解析中...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

//2）从相册读取图片，较大时按比例缩小
                    final Uri uri = data.getData();
                    ContentResolver cr = getContentResolver();
                    Bitmap bmp = null;

                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // The first pass reads only the image bounds into opts and leaves bmp
                        // null. The stream is opened again for the real decode because this pass
                        // consumes it.
                        opts.inJustDecodeBounds = true;
                        try (InputStream in = cr.openInputStream(uri)) {
                            bmp = BitmapFactory.decodeStream(in, null, opts);
                        }
                        // Example: a 3000x4000 image has shorter side 3000 > 2000, so inSampleSize
                        // 3 is requested, about a third per side. An image whose shorter side is
                        // 2000 or less decodes at full size.
                        int sample = Math.min(opts.outHeight, opts.outWidth);
                        int sampleThreshold = 2000;
                        if (sample > sampleThreshold) {
                            int targetSample = 1000;
                            opts.inSampleSize = (int) (sample * 1.0f / targetSample);
                        } else {
                            opts.inSampleSize = 1;
                        }
                        opts.inJustDecodeBounds = false;
                        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        try (InputStream in = cr.openInputStream(uri)) {
                            bmp = BitmapFactory.decodeStream(in, null, opts);
                        }
                        // A null decode and any exception below both end in onPhotoFailed, then
                        // MSG_FAILED, fail(-1, ...) and finish.
                        if (bmp == null) {
                            // 解码失败，则回调识别失败
                            onPhotoFailed(null);
                        } else {

 // 3）识别相册图片
                            IDCardManager.getInstance().recognizePhoto(bmp, this);
                        }
                    } catch (Exception e) {
                        String message = e.getLocalizedMessage();
                        onPhotoFailed(null);
                    }
                } else {
                    // A cancelled pick closes the screen without calling the callback.
                    finish();
                }
                break;
        }
    }

    public final void handleResult(EXIDCardResult result) {
        // A null result is ignored: no callback and no finish.
        if (result == null) {
            return;
        }

        // Type 1 stores the full, face and card images, and type 2 stores only the card image. Any
        // other type is treated as a failure.
        switch (result.type) {

            case 1:
                // Occlusion is only logged; the result is still accepted.
                if (result.occlusion == 1) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("desc", "检测到身份证正面图像四周有遮挡");

                    LogCollectorManager.sharedInstance().recordWarn(LogCategory.APPLICATION,
                            LogApplicationType.EXCEPTION.getValue(), param);
                }

                // 结果是身份证人像面
                if (frontImage != null && !frontImage.isRecycled()) {
                    frontImage.recycle();
                }
                frontImage = result.getFullImage();

                if (faceImage != null && !faceImage.isRecycled()) {
                    faceImage.recycle();
                }
                faceImage = result.getFaceImage();

                if (portraitImage != null && !portraitImage.isRecycled()) {
                    portraitImage.recycle();
                }
                portraitImage = result.cardImage;

                // success runs before MSG_DONE is queued, so the caller has the result before
                // capture is cancelled and the screen closes.
                if(callback != null){
                    callback.success(result);
                }

                // 识别成功，结束扫描
                handler.sendEmptyMessage(MSG_DONE);
                break;

            case 2:
                if (result.occlusion == 1) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("desc", "检测到身份证反面图像四周有遮挡");
                    LogCollectorManager.sharedInstance().recordWarn(LogCategory.APPLICATION,
                            LogApplicationType.EXCEPTION.getValue(), param);
                }
                //结果是身份证国徽面: 获取国徽面图片
                if (backImage != null && !backImage.isRecycled()) {
                    backImage.recycle();
                }
                backImage = result.cardImage;

                if(callback != null){
                    callback.success(result);

                }

                // 识别成功，结束扫描
                handler.sendEmptyMessage(MSG_DONE);

                break;

            default:
                handler.sendEmptyMessage(MSG_FAILED);
                break;
        }
    }


    /**
     * Bound to the looper of the thread that constructs the activity, so all message handling runs
     * there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DONE:
                    IDCardManager.getInstance().cancelCapture();
                    finish();
                    break;
                case MSG_RESTART:
                    showTip(false);
                    break;
                case MSG_FAILED:
                    // Failure cancels capture, reports fail(-1, ...) and closes the screen; a
                    // later scan needs a new start.
                    Toast.makeText(IDCardScanActivity.this, getString(R.string.scan_error_tip), Toast.LENGTH_SHORT).show();
                    IDCardManager.getInstance().cancelCapture();
                    if(callback != null){
                        callback.fail(-1,getString(R.string.scan_error_tip));
                    }
                    finish();

                    break;
                default:
                    break;
            }
        }
    };


    // 显示提示语
    public final void showTip(boolean detectTip) {
        // Wrong-side tips are red (ARGB 0xffff0000); normal tips are white.
        tipText.setTextColor(detectTip ? 0xffff0000 : 0xffffffff);
        if (detectTip) {
            // When the front side was requested, a wrong-side detection means the back side was
            // seen, and the reverse.
            tipText.setText(isFront ? BACK_DETECTED_TIP : FRONT_DETECTED_TIP);
        } else {
            tipText.setText(isFront ? FRONT_TIP : BACK_TIP);
        }
    }
}
