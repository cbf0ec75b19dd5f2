// Stand-in for the OCR SDK's ID-card scanning activity (dalravex.idcard.CaptureActivity): there is no camera, so each scan pass reads the frame from the image file named by the system property standin.camera.image (see dalravex.exocrengine.CardStrip).
package dalravex.idcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dalravex.exocrengine.CardStrip;
import dalravex.exocrengine.EXIDCardResult;

/**
 * Shows the camera frame under the app's preview view (IDCardManager.getPreviewView) and scans it
 * every SCAN_INTERVAL_MS. Messages from IDCardManager: 1002 cancel, 1004 capture now, 1005
 * recognise (side as obj), 1006 timeout, 1007 flash (on/off as obj).
 */
public class CaptureActivity extends Activity {
    public static final long SCAN_INTERVAL_MS = 500;
    public static final long WRONG_SIDE_PAUSE_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    finish();
                    break;
                case 1004:
                    scanOnce();
                    break;
                case 1005:
                    isFront = (Boolean) msg.obj;
                    scanOnce();
                    break;
                case 1006:
                    if (manager.viewEvent != null) {
                        manager.viewEvent.onTimeout();
                    }
                    break;
                case 1007:
                    flashOn = (Boolean) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            if (manager.isAutoCapture()) {
                scanOnce();
            }
            if (!done && !isFinishing()) {
                handler.postDelayed(this, SCAN_INTERVAL_MS);
            }
        }
    };

    private IDCardManager manager;
    private ImageView cameraView;
    private boolean isFront;
    private boolean done;
    private boolean timeoutSent;
    private boolean flashOn;
    private boolean stopNotified;
    private long startTime;
    private long pausedUntil;

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = IDCardManager.getInstance();
        isFront = getIntent().getBooleanExtra("isFont", true);
        manager.setActivity(this);

        FrameLayout root = new FrameLayout(this);
        cameraView = new ImageView(this);
        cameraView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cameraView.setBackgroundColor(0xFF000000);
        root.addView(cameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View preview = manager.getPreviewView();
        if (preview != null) {
            if (preview.getParent() instanceof ViewGroup) {
                ((ViewGroup) preview.getParent()).removeView(preview);
            }
            root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setContentView(root);
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(scanTask, SCAN_INTERVAL_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(scanTask);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (manager.getActivity() == this) {
            manager.setActivity(null);
        }
        if (!isChangingConfigurations()) {
            notifyStopped();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        notifyStopped();
    }

    /** Tells the scan screen, once, that scanning has stopped. */
    private void notifyStopped() {
        if (!stopNotified) {
            stopNotified = true;
            manager.pauseCapture();
        }
    }

    /** One scan pass over the current frame. */
    final void scanOnce() {
        long now = SystemClock.uptimeMillis();
        if (done || isFinishing() || now < pausedUntil) {
            return;
        }
        Bitmap frame = CardStrip.cameraFrame();
        if (frame != null) {
            cameraView.setImageBitmap(frame);
            EXIDCardResult result = new IDPhoto().recognize(frame);
            if (result != null) {
                if (result.type == (isFront ? EXIDCardResult.TYPE_FRONT : EXIDCardResult.TYPE_BACK)) {
                    done = true;
                    manager.setResult(result);
                    manager.setResultCode(IDCardManager.IDCallBack.RESULT_SUCCESS);
                    manager.sendResultToView(true);
                    return;
                }
                if (manager.viewEvent != null) {
                    manager.viewEvent.onWrongSide();
                }
                pausedUntil = now + WRONG_SIDE_PAUSE_MS;
            }
        }
        if (!timeoutSent && now - startTime > manager.getTimeout()) {
            timeoutSent = true;
            manager.notifyTimeout();
        }
    }
}
