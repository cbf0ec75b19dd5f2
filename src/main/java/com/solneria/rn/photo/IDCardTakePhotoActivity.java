/*
 * Runs a custom camera screen and returns the path of the saved photo to the caller. onCreate
 * inflates the layout, and setupCamera wires the buttons, reads the facing and hasKg extras and
 * adds a CameraSurfacePreview to the container. Each onResume rebuilds the overlay, enters preview
 * mode and, 300 ms later on a Timer thread, sizes the preview to the screen; if that throws, the
 * handler shows an error and finishes. The shutter passes this activity to takePicture as the
 * callback, and onPictureTaken decodes, rotates and saves the JPEG, then shows a rotated copy.
 * isPreviewing, which setPreviewMode sets, decides whether the cancel button exits or retakes.
 */
package com.solneria.rn.photo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.rn.BaseNativeActivity;
import com.solneria.rn.R;
import com.solneria.util.fileUtil.DiskFileUtil;
import com.pd.sdk.BitmapSaver;
import com.pd.sdk.OverlayView;
import com.pd.sdk.CameraSurfacePreview;
import com.pd.sdk.EnvConfig;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IDCardTakePhotoActivity extends BaseNativeActivity implements Camera.PictureCallback{

    public FrameLayout previewContainer;
    public CameraSurfacePreview cameraPreview;
    public OverlayView overlayView;
    public Button shutterButton;
    public TextView cancelButton;
    public ImageView exchangeCameraButton;

    public TextView useButton;

    public ImageView previewImage;
    public ImageView waterImage;


    /**
     * True while the live preview is showing; then onCancelOrRetake finishes the activity,
     * otherwise it restarts the preview for a retake.
     */
    public boolean isPreviewing = false;
    public boolean hasMultipleCameras = false;//是否有多个摄像头
    /**
     * A Camera.CameraInfo facing constant taken from the intent; CAMERA_FACING_FRONT selects the
     * front camera in onResume and rotates the controls in setPreviewMode.
     */
    public int facing;
    /**
     * When false, onResume makes the overlay frame visible.
     */
    public boolean hasKg = true;
    public TakePhotoOrientationListener orientationListener;
    public DisplayMetrics displayMetrics;
    // 保存拍摄的图片路径
    public List<String> capturedPaths = new ArrayList<>();
    // 保存图片的key
    public final static String OUTPUT_PATH_KEY = "outputPath";

    // 参数key
    public static String FACING_KEY = "idCard_facing_key";
    /**
     * setupCamera reads this extra with a default of true; FACING_KEY defaults to the back camera.
     */
    public static String HAS_KG_KEY = "idCard_hasKg_key";

    // 初始化错误提示
    public final void showIdentifyError() {
        // Also finishes the screen; it is reached through the handler because the failing call
        // runs on a Timer thread.
        Toast.makeText(this, getResources().getString(R.string.auth_identifyPic_error_tip), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {

        // These lookups must happen before any other method touches the views, which is why
        // setupCamera calls initViews first.
        previewContainer = findViewById(R.id.ly_camera_preview);
        previewImage = findViewById(R.id.im_take_pic_image_preView);
        waterImage = findViewById(R.id.im_take_pic_water_image);

        useButton = findViewById(R.id.tv_take_pic_use);
        useButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });


        shutterButton = findViewById(R.id.btn_take_shutter);
        shutterButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onShutterClicked();
            }
        });
        cancelButton = findViewById(R.id.tv_take_pic_to_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onCancelOrRetake();
            }
        });
        exchangeCameraButton = findViewById(R.id.im_exchange_camera);
        exchangeCameraButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
    }

    /**
     * 初始化
     */
    public final void setupCamera() {
        initViews();

        // Forwards every sensor degree to the preview until onDestroy disables it.
        orientationListener = new TakePhotoOrientationListener(this);
        orientationListener .enable();

        // 拿到参数
        facing = getIntent().getIntExtra(FACING_KEY, Camera.CameraInfo.CAMERA_FACING_BACK);
        hasKg = getIntent().getBooleanExtra(HAS_KG_KEY, true);

        // 日志收集
        HashMap<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("facing", "" + facing);
        extInfo.put("hasKg", "" + hasKg);
        // Records the launch parameters as strings, for example "1" and "true" for a front camera
        // with the frame.
        LogCollectorManager.sharedInstance().getLogParamsManager().putExtInfo(extInfo);


        cameraPreview = new CameraSurfacePreview(IDCardTakePhotoActivity.this);

        // The preview goes into the container first, so the overlay that onResume adds later is
        // drawn above it.
        previewContainer.addView(cameraPreview);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The result only controls whether setPreviewMode shows the switch-camera button.
        hasMultipleCameras = cameraPreview.hasFrontCamera();

        waterImage.setImageResource(R.drawable.shuiyin);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void rotateControlsForLandscape() {
        // Needs overlayView to exist; it is only reached from setPreviewMode(true), which onResume
        // calls after creating the overlay.
        cancelButton.setRotation(-90f);
        useButton.setRotation(-90f);
        waterImage.setVisibility(View.INVISIBLE);
        overlayView.frameVisible = true;
    }

    /**
     * 点击快门
     */
    public void onShutterClicked() {
        // Hiding the shutter stops a second tap while the capture is in progress; setPreviewMode
        // brings it back.
        shutterButton.setVisibility(View.INVISIBLE);
        // 拍照
        cameraPreview.takePicture(this);
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        cameraPreview.switchCamera();
    }

    /**
     * 取消或重拍
     */
    public void onCancelOrRetake() {
        // On retake, the earlier photo's path stays in capturedPaths, but finishWithResult only
        // returns the newest one.
        if (isPreviewing) {
            finish();
        } else {
            cameraPreview.startPreview();
            setPreviewMode(true);
        }
    }

    /**
     * 根据状态显示不同的控件
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void setPreviewMode(boolean previewMode) {
        // Every button-visibility decision below follows from this flag, and onCancelOrRetake
        // reads it later.
        isPreviewing = previewMode;

        if (previewMode) {

            shutterButton.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.INVISIBLE);

            previewContainer.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.INVISIBLE);

            if (hasMultipleCameras)
                exchangeCameraButton.setVisibility(View.VISIBLE);

            if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                rotateControlsForLandscape();

            cancelButton.setText("取消");

        } else {
            // Review mode: the still image replaces the live preview, and the cancel button
            // becomes a retake button.
            previewContainer.setVisibility(View.INVISIBLE);
            useButton.setVisibility(View.VISIBLE);
            cancelButton.setText("重拍");

            shutterButton.setVisibility(View.INVISIBLE);
            previewImage.setVisibility(View.VISIBLE);

            exchangeCameraButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 将拍摄的图片返回给调用者
     */
    public void finishWithResult() {
        // 返回结果
        if (capturedPaths.size() > 0) {
            // Only the newest path is returned; with an empty list the tap does nothing and the
            // screen stays open.
            setResult(RESULT_OK, new Intent().putExtra(OUTPUT_PATH_KEY, capturedPaths.get(capturedPaths.size() - 1)));
            finish();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public class TakePhotoOrientationListener extends OrientationEventListener {
        public TakePhotoOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int degree){
            // The raw degree is passed on, including ORIENTATION_UNKNOWN (-1) when the device lies
            // flat.
            cameraPreview.updateDisplayOrientation(degree);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Locks the activity back to portrait after teardown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (null != orientationListener)
            orientationListener.disable();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        super.pageParams.put("desc", "自定义拍照页面");

        setupCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on both pause and stop, so a backgrounded screen never holds it.
        cameraPreview.releaseCamera();
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        // No picture when the capture failed: the shutter shows again for another try.
        if (bytes == null) {
            setPreviewMode(true);
            return;
        }
        // The UI switches to review mode before the preview stops, so the shutter stays hidden.
        setPreviewMode(false);
        cameraPreview.stopPreview();

        // The decoded bitmap is already downsampled and rotated by the preview's
        // getOrientationRotation.
        Bitmap bmp = decodeSampledBitmap(bytes);


        // 保存文件路径
        String APP_PATH = DiskFileUtil.getFileDir(this, EnvConfig.APP_DIR).getAbsolutePath();
        String FILE_PATH = APP_PATH + "/image";

        // Each capture gets a new millisecond-named file, and missing parent directories are
        // created first.
        File tempFile = new File(FILE_PATH, System.currentTimeMillis() + ".jpg");
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        // The saved image is the decoded bitmap, not the extra-rotated copy that is shown on
        // screen.
        capturedPaths.add(BitmapSaver.saveBitmap(bmp, 1024, tempFile.getPath()));

        // The display rotation depends on the preview orientation: 0 or 360 gives 270, 90 gives
        // 180, and 180, 270 or any other value gives 0. For example, orientation 90 turns the
        // on-screen copy upside down.
        int angle = 0;
        switch (cameraPreview.getOrientation()) {
            case 0:
            case 360:
                angle = 270;
                break;
            case 270:
                break;
            case 90:
                angle = 180;
                break;
            case 180:
                break;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), matrix, true);

        previewImage.setImageBitmap(bitmap);

    }

    public Bitmap decodeSampledBitmap(byte[] bytes) {
        Bitmap bmp = null;
        // Decode bounds only
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = new byte[1024 * 1024];
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // The first pass only fills outWidth and outHeight, so the sample size can be chosen
        // without decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // Decode with inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 720, 1080);
        options.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Matrix matrix = new Matrix();
        // Whatever rotation the preview reports is baked into the returned bitmap.
        int rotation = cameraPreview.getOrientationRotation();
        matrix.setRotate(rotation);
        // 根据旋转角度，生成旋转后的图片
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * Doubles the power-of-two factor while half the size still exceeds both targets. It returns 1
     * when neither dimension exceeds its target.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int requestX, int requestY) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > requestY || width > requestX) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > requestY && (halfWidth / inSampleSize) > requestX) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    @Override
    public void onResume() {
        super.onResume();

        // overlay
        if (overlayView != null)
            previewContainer.removeView(overlayView);
        // Any older overlay was removed just above, so each resume leaves exactly one overlay in
        // the container.
        overlayView = new OverlayView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        overlayView.setLayoutParams(params);
        previewContainer.addView(overlayView);

        // 拿到参数后处理
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            cameraPreview.useFrontCameraIfAvailable();
        if (!hasKg)
            overlayView.frameVisible = true;
        // This call must come after the overlay is created, because its front-facing branch writes
        // overlayView.frameVisible.
        setPreviewMode(true);

        // 延迟300毫秒后调整预览尺寸,失败则提示错误并退出
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the Timer's own thread, so a failure is passed to the main-thread
                    // handler; the finally block cancels the timer either way.
                    cameraPreview.setTargetSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                } finally {
                    timer.cancel();
                }
            }
        };
        // The 300 ms delay gives the preview time to come up before it is resized.
        timer.schedule(task, 300);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper. Any message it
     * receives shows the error and finishes the screen.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showIdentifyError();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        cameraPreview.releaseCamera();
    }
}
