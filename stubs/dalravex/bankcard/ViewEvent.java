// Stand-in for the OCR SDK's bank-card view callbacks (dalravex.bankcard.ViewEvent), used when the app shows its own preview view.
package dalravex.bankcard;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface ViewEvent {
    /** The result, or null when recognition failed. */
    void restoreState(EXBankCardInfo cardInfo);

    Rect getRegion(int cardType);

    void setRotation(int rotation);

    void stopCapture();

    void showPreview(Bitmap bitmap);

    void setScale(float scale);

    /** Called when the camera can't be used, so the view can offer another way. */
    void startCapture();
}
