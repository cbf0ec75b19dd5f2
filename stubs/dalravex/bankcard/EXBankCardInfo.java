// Stand-in for the OCR SDK's bank-card result (dalravex.bankcard.EXBankCardInfo).
package dalravex.bankcard;

import android.graphics.Bitmap;

public class EXBankCardInfo {
    public String bankName;
    public String cardNumber;
    public String cardType;
    /** The recognised text of the card; null when nothing was recognised. */
    public String cardDetail;
    /** The card cut out of the frame. */
    public Bitmap cardImage;
    public Bitmap fullImage;
}
