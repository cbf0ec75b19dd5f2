// Stand-in for the OCR SDK's ID-card view callbacks (dalravex.engine.ViewEvent), implemented by the screen that shows the scan.
package dalravex.engine;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * Names avoid the Activity lifecycle ones (onStart, onStop, onPause, onResume), since the
 * implementor is an Activity.
 */
public interface ViewEvent {
    /** The camera could not be opened, so no scan starts. */
    void onCameraUnavailable();

    /** The scanning screen closed. */
    void onScanStopped();

    /** The area of the given card type inside the preview, or null for the default frame. */
    Rect getScanRegion(int cardType);

    void setRotation(int rotation);

    /** Capture was paused or resumed. */
    void onCaptureStateChanged();

    /** No card was read within the manager's timeout; scanning goes on. */
    void onTimeout();

    /** The recognised result, or null when there is none. */
    void restoreState(Parcelable result);

    void setFlashEnabled(boolean enabled);

    void setScale(float scale);

    /** The card in view shows the other side than the one asked for. */
    void onWrongSide();
}
