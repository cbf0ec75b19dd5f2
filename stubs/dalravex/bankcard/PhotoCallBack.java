// Stand-in for the OCR SDK's still-image callback (dalravex.bankcard.PhotoCallBack).
package dalravex.bankcard;

import android.graphics.Bitmap;

public interface PhotoCallBack {
    void onPhotoRecognized(EXBankCardInfo cardInfo);

    void onPhotoFailed(Bitmap image);
}
