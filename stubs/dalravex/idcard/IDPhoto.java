// Stand-in for the OCR SDK's still-image ID-card recogniser (dalravex.idcard.IDPhoto): reads the card from the stand-in strip (see dalravex.exocrengine.CardStrip).
package dalravex.idcard;

import android.graphics.Bitmap;
import android.graphics.Rect;

import dalravex.exocrengine.CardStrip;
import dalravex.exocrengine.EXIDCardResult;

public class IDPhoto {

    /** The card in the image, or null when no ID card can be read from it. */
    public EXIDCardResult recognize(Bitmap image) {
        CardStrip strip = CardStrip.read(image);
        if (strip == null) {
            return null;
        }
        EXIDCardResult result = new EXIDCardResult();
        String side = strip.get("side");
        if ("front".equals(side)) {
            result.type = EXIDCardResult.TYPE_FRONT;
            result.name = strip.get("name");
            result.sex = strip.get("sex");
            result.nation = strip.get("nation");
            result.birth = strip.get("birth");
            result.address = strip.get("address");
            result.cardNum = strip.get("number");
        } else if ("back".equals(side)) {
            result.type = EXIDCardResult.TYPE_BACK;
            result.office = strip.get("office");
            result.validDate = strip.get("valid");
        } else {
            return null;
        }
        Rect card = strip.card;
        result.occlusion = strip.touchesEdge ? 1 : 0;
        result.cardImage = Bitmap.createBitmap(image, card.left, card.top, card.width(), card.height());
        result.fullImage = image;
        if (result.type == EXIDCardResult.TYPE_FRONT) {
            // The portrait sits in the right part of the front side.
            int left = card.left + card.width() * 62 / 100;
            int top = card.top + card.height() * 12 / 100;
            result.faceImage = Bitmap.createBitmap(image, left, top, card.width() * 32 / 100, card.height() * 70 / 100);
        }
        return result;
    }
}
