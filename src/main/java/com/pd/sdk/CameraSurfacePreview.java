/*
 * Shows a live preview from the legacy android.hardware.Camera API on this SurfaceView for the
 * owning Activity. The calls setTargetSize, switchCamera and useFrontCameraIfAvailable first
 * update frontFacing or the target size. They then call reopenCamera, which releases the current
 * camera, opens id 1 (front) or 0 (back), and runs configureCamera. configureCamera uses
 * getOptimalSize to pick preview and picture sizes near the target, applies them, binds the view's
 * holder and starts the preview. The fields camera, parameters, frontFacing and the target size
 * are shared by all of these steps. updateDisplayOrientation turns a device angle into the
 * rotation returned by getOrientationRotation.
 */
package com.pd.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.solneria.util.util.gson.GsonUtil;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A SurfaceView that opens a Camera and shows its preview on the surface.
 */
public class CameraSurfacePreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Used as the log tag for the report that configureCamera records.
     */
    public static final String TAG = "CameraSurfacePreview";
    //正面还是后置摄像头，默认后置
    public boolean frontFacing = false;
    /**
     * This holder receives the preview; it is also the holder that releaseCamera detaches this
     * view's callback from.
     */
    public SurfaceHolder surfaceHolder;
    //相机
    public Camera camera;
    //摄像头参数
    public Camera.Parameters parameters;
    //目标宽
    public int targetWidth;
    //目标高
    public int targetHeight;
    //屏幕方向
    public int orientation;
    /**
     * Used by reopenCamera to show a toast and finish the screen when the camera cannot be opened.
     */
    public Activity activity;
    /**
     * Rotation in degrees (0 to 270) computed by updateDisplayOrientation for the current lens.
     */
    public int displayRotation;

    public CameraSurfacePreview(Activity activity) {
        super(activity);
        this.activity = activity;

        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
    }

    /**
     * Reads fresh parameters from the open camera, so camera must be non-null. Both sizes are
     * chosen against targetWidth/targetHeight. Only the back camera also gets auto flash, JPEG
     * pictures and continuous-video focus.
     */
    private void getParameters() {
        this.parameters = this.camera.getParameters();
        List<Camera.Size> sizes = this.parameters.getSupportedPreviewSizes();
        List<Camera.Size> pictureSizes = this.parameters.getSupportedPictureSizes();
        Camera.Size optimalSize = getOptimalSize(sizes, this.targetWidth, this.targetHeight);
        Camera.Size pictureOptimalSize = getOptimalSize(pictureSizes, this.targetWidth, this.targetHeight);
        if (!this.frontFacing) {
            this.parameters.setFlashMode("auto");
            this.parameters.setPictureFormat(ImageFormat.JPEG);
            this.parameters.setFocusMode("continuous-video");
            this.parameters.setPreviewSize(optimalSize.width, optimalSize.height);
            this.parameters.setPictureSize(pictureOptimalSize.width, pictureOptimalSize.height);
        } else {
            this.parameters.setPreviewSize(optimalSize.width, optimalSize.height);
            this.parameters.setPictureSize(pictureOptimalSize.width, pictureOptimalSize.height);
        }

    }

    /**
     * Flips the lens and rebuilds the camera, so preview sizes are chosen again for the new lens.
     */
    public void switchCamera() {
        this.frontFacing = !this.frontFacing;
        this.reopenCamera();
    }

    /**
     * Prefers sizes whose width/height ratio is within 0.05 of w/h and whose height is closest to
     * h. Example with target 1920x1080 (ratio 1.778): 1280x720 qualifies with a height gap of 360,
     * but 1920x1080 then wins with a gap of 0. Returns null only when sizes is null.
     */
    public final Camera.Size getOptimalSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.05D;
        double targetRatio = (double) w / (double) h;
        if (sizes == null) {
            return null;
        } else {
            Camera.Size optimalSize = null;
            // Starts at the largest double so the first qualifying size always replaces it.
            // Because the comparison is strict, the earlier of two equal gaps is kept.
            double minDiff = 1.7976931348623157E308D;
            Iterator size = sizes.iterator();

            while (size.hasNext()) {
                Camera.Size size1 = (Camera.Size) size.next();
                double ratio = (double) size1.width / (double) size1.height;
                if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE && (double) Math.abs(size1.height - h) < minDiff) {
                    optimalSize = size1;
                    minDiff = (double) Math.abs(size1.height - h);
                }
            }

            // If no size matches the ratio, this second pass ignores the ratio and takes the
            // height closest to h.
            if (optimalSize == null) {
                minDiff = 1.7976931348623157E308D;
                size = sizes.iterator();

                while (size.hasNext()) {
                    Camera.Size size2 = (Camera.Size) size.next();
                    if (Math.abs(size2.height - h) < minDiff) {
                        optimalSize = size2;
                        minDiff = (double) Math.abs(size2.height - h);
                    }
                }
            }

            return optimalSize;
        }
    }

    /**
     * An angle of -1 is ignored and leaves the previous values. The camera info is read for the
     * lens currently selected by frontFacing.
     */
    public void updateDisplayOrientation(int orientation) {
        if (orientation == -1) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(frontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK , info);
        // Adding 45 and then truncating to a multiple of 90 rounds to the nearest quarter turn.
        // For example, 100 becomes 145 and then 90, and 350 becomes 395 and then 360.
        this.orientation = orientation + 45;
        this.orientation = ((int) (this.orientation / 90)) * 90;

        // The front lens is mirrored, so its sensor angle is subtracted. With a sensor at 270 and
        // a device at 90: (270-90+360)%360 = 180. For a back sensor at 90 and a device at 90:
        // (90+90)%360 = 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            //前置扭转角度
            this.displayRotation = (info.orientation - this.orientation + 360) % 360;
        } else {
            this.displayRotation = (info.orientation + this.orientation) % 360;
        }
    }

    /**
     * Failures are collected into msg rather than thrown, and the map is recorded as a warning on
     * every call, even when it is empty.
     */
    public final void configureCamera() {
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("method", "configCamera");
        Map<String, String> msg = new HashMap<String, String>();
        this.getParameters();

        try {
            this.camera.setParameters(this.parameters);
        } catch (Exception e) {
            // If the sized parameters are rejected, the camera is reopened with only the basic
            // settings, and the preview continues with its default sizes.
            this.openCamera();
            msg.put("Exception1", e.getLocalizedMessage());
        } finally {
            // Runs whether or not setParameters failed, so autofocus is reset and the preview
            // always attempts to start on the holder.
            this.camera.cancelAutoFocus();

            try {
                this.camera.setPreviewDisplay(this.surfaceHolder);
            } catch (IOException e) {
                msg.put("IOException", e.getLocalizedMessage());
            } catch (Exception e) {
                msg.put("Exception2", e.getLocalizedMessage());
            }

            this.camera.startPreview();
        }
        reportMap.put("api_env", GsonUtil.toJson(msg));
        LogCollectorManager.sharedInstance().recordWarn(TAG, reportMap);
    }

    @TargetApi(9)
    public final void openCamera() {
        // Releases any current camera before opening a new one, since an open camera must be
        // released before it can be opened again.
        this.releaseCamera();
        //前置摄像头按 id 1 打开，后置按 id 0
        int cameraId = frontFacing ? 1 : 0;
        if (cameraId >= 0) {
            this.camera = Camera.open(cameraId);
        }

        this.parameters = this.camera.getParameters();
        if (!frontFacing) {
            this.parameters.setFlashMode("auto");
            this.parameters.setPictureFormat(ImageFormat.JPEG);
            this.parameters.setFocusMode("continuous-video");
        }

        this.camera.setParameters(this.parameters);
    }

    @TargetApi(9)
    public final int findCameraId(Boolean frontFacing) {
        int desiredCameraId = frontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int numberOfCameras = Camera.getNumberOfCameras();

        int i;
        for (i = 0; i < numberOfCameras; ++i) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == desiredCameraId) {
                return i;
            }
        }

        i = -1;
        return i;
    }

    /**
     * Detects the front lens by facing, independent of the fixed ids used when opening.
     */
    public boolean hasFrontCamera() {
        return this.findCameraId(Boolean.valueOf(true)) >= 0;
    }

    /**
     * Stops the preview and clears the frame callback before release. It also detaches this view
     * from the holder, so no later surface events reach it.
     */
    public void releaseCamera() {
        if (this.camera != null) {
            this.surfaceHolder.removeCallback(this);
            this.camera.stopPreview();
            this.camera.setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
        }

    }

    @TargetApi(9)
    public final void reopenCamera() {
        // Fully rebuilds the camera, opening the new one and then applying sizes and starting the
        // preview through configureCamera.
        this.releaseCamera();
        //前置摄像头按 id 1 打开，后置按 id 0
        int cameraId = frontFacing ? 1 : 0;
        if (cameraId >= 0) {
            try {
                this.camera = Camera.open(cameraId);
            } catch (Exception e) {
                // If opening fails, a short toast is shown and the activity is finished, and the
                // method returns without configuring.
                Toast.makeText(activity, "相机启动失败", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }

        }
        this.configureCamera();
    }

    /**
     * The new size only takes effect through the reopen, because getParameters reads the target
     * size during configureCamera.
     */
    public void setTargetSize(int width, int height) {
        this.targetHeight = height;
        this.targetWidth = width;
        this.reopenCamera();
    }

    /**
     * Falls back to restarting the preview on the current camera when no front lens is found.
     */
    public void useFrontCameraIfAvailable() {
        if (this.hasFrontCamera()) {
            this.frontFacing = true;
            this.reopenCamera();
        } else {
            this.startPreview();
        }

    }

    public void startPreview() {
        if (this.camera != null) {
            this.camera.startPreview();
        }

    }

    /**
     * If takePicture throws, the callback still runs with null data, so the caller always gets a
     * result to handle.
     */
    public void takePicture(Camera.PictureCallback jpegCallback) {

        try {
            this.camera.takePicture(null, null, jpegCallback);
        } catch (RuntimeException e) {
            if (jpegCallback != null) {
                jpegCallback.onPictureTaken(null, this.camera);
            }
        }
    }

    public void stopPreview() {
        if (this.camera != null) {
            this.camera.stopPreview();
        }

    }



    /**
     * Starting the preview here is not needed, because it is driven by explicit calls such as
     * setTargetSize and reopenCamera.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing the camera here frees it when the surface goes away. Any later preview needs a
        // fresh reopenCamera.
        this.releaseCamera();
        this.getHolder().removeCallback(this);
    }

    public int getOrientation() {
        return orientation;
    }

    public int getOrientationRotation() {
        return displayRotation;
    }
}
