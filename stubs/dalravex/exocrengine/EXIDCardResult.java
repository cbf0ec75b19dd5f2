// Stand-in for the OCR SDK's ID-card result (dalravex.exocrengine.EXIDCardResult): side, text fields and images of one card.
package dalravex.exocrengine;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EXIDCardResult implements Parcelable {
    public static final int TYPE_FRONT = 1;
    public static final int TYPE_BACK = 2;

    /** 1 = front (portrait side), 2 = back (emblem side), 0 = not an ID card. */
    public int type;
    /** 1 when the card's edges are covered or cut off by the frame. */
    public int occlusion;
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String cardNum;
    public String office;
    public String validDate;
    /** The card cut out of the frame. */
    public Bitmap cardImage;
    public Bitmap faceImage;
    public Bitmap fullImage;

    public EXIDCardResult() {
    }

    public Bitmap getFaceImage() {
        return faceImage;
    }

    public Bitmap getFullImage() {
        return fullImage;
    }

    protected EXIDCardResult(Parcel in) {
        type = in.readInt();
        occlusion = in.readInt();
        name = in.readString();
        sex = in.readString();
        nation = in.readString();
        birth = in.readString();
        address = in.readString();
        cardNum = in.readString();
        office = in.readString();
        validDate = in.readString();
        cardImage = in.readParcelable(Bitmap.class.getClassLoader());
        faceImage = in.readParcelable(Bitmap.class.getClassLoader());
        fullImage = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(occlusion);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(nation);
        dest.writeString(birth);
        dest.writeString(address);
        dest.writeString(cardNum);
        dest.writeString(office);
        dest.writeString(validDate);
        dest.writeParcelable(cardImage, flags);
        dest.writeParcelable(faceImage, flags);
        dest.writeParcelable(fullImage, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EXIDCardResult> CREATOR = new Creator<EXIDCardResult>() {
        @Override
        public EXIDCardResult createFromParcel(Parcel in) {
            return new EXIDCardResult(in);
        }

        @Override
        public EXIDCardResult[] newArray(int size) {
            return new EXIDCardResult[size];
        }
    };
}
