// Stand-in for the OCR SDK's native bank-card engine (dalravex.bankcard.EXBankCardReco): reads the card number from the stand-in strip (see dalravex.exocrengine.CardStrip) and names the bank from a small BIN table.
package dalravex.bankcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import dalravex.exocrengine.CardStrip;

public class EXBankCardReco {
    public static final String VERSION = "4.0.1";

    /** Card number prefix (BIN), bank name, card type. */
    static final String[][] BINS = {
            {"622202", "中国工商银行", "借记卡"},
            {"622848", "中国农业银行", "借记卡"},
            {"621700", "中国建设银行", "借记卡"},
            {"621661", "中国银行", "借记卡"},
            {"622588", "招商银行", "借记卡"},
            {"622260", "交通银行", "借记卡"},
    };

    /** The vendor's signature licence can't be checked here, so it always refuses (-1). */
    public static int nativeCheckSignature(Context context) {
        return -1;
    }

    public static int nativeGetVersion(byte[] version) {
        byte[] text = VERSION.getBytes(Charset.forName("GB2312"));
        Arrays.fill(version, (byte) 0);
        System.arraycopy(text, 0, version, 0, Math.min(text.length, version.length));
        return 0;
    }

    /**
     * Finds the card in the image: writes the recognised text into result (its length into
     * lengths[0]) and the card bounds into location (left, top, right, bottom), and returns the
     * image the bounds refer to. Returns null, with lengths[0] = 0, when no card number is read.
     */
    public static Bitmap nativeRecoStillImage2(Bitmap image, int processType, int mode, byte[] result, int resultSize,
                                               int[] lengths, int[] location) {
        lengths[0] = 0;
        CardStrip strip = CardStrip.read(image);
        if (strip == null || strip.get("number") == null) {
            return null;
        }
        byte[] text = ("number=" + strip.get("number")).getBytes(StandardCharsets.UTF_8);
        int length = Math.min(text.length, Math.min(resultSize, result.length));
        System.arraycopy(text, 0, result, 0, length);
        lengths[0] = length;
        location[0] = strip.card.left;
        location[1] = strip.card.top;
        location[2] = strip.card.right;
        location[3] = strip.card.bottom;
        return image;
    }

    /** Fills info from the recognised text; true when it holds a valid card number. */
    public static boolean parseCardInfo(byte[] result, int length, EXBankCardInfo info) {
        String text = new String(result, 0, length, StandardCharsets.UTF_8);
        String number = null;
        for (String line : text.split("\n")) {
            if (line.startsWith("number=")) {
                number = line.substring(7).replaceAll("[^0-9]", "");
            }
        }
        if (number == null || number.length() < 13 || number.length() > 19 || !luhnValid(number)) {
            return false;
        }
        info.cardNumber = number;
        String[] bin = findBin(number);
        info.bankName = bin == null ? "" : bin[1];
        info.cardType = bin == null ? "" : bin[2];
        info.cardDetail = (number + " " + info.bankName + " " + info.cardType).trim();
        return true;
    }

    /**
     * Writes the bank of a card number into out: 64 bytes bank name, 32 bytes number, 32 bytes
     * card type, GBK, zero padded. Returns -1 when the bank is unknown.
     */
    public static int nativeQueryBankInfo(byte[] number, int length, byte[] out, int outSize) {
        Arrays.fill(out, 0, Math.min(outSize, out.length), (byte) 0);
        String digits = new String(number, 0, length, StandardCharsets.US_ASCII).replaceAll("[^0-9]", "");
        String[] bin = findBin(digits);
        if (bin == null || outSize < 128) {
            return -1;
        }
        Charset gbk = Charset.forName("GBK");
        put(out, 0, 64, bin[1].getBytes(gbk));
        put(out, 64, 32, digits.getBytes(gbk));
        put(out, 96, 32, bin[2].getBytes(gbk));
        return 0;
    }

    static void put(byte[] out, int offset, int size, byte[] value) {
        System.arraycopy(value, 0, out, offset, Math.min(size, value.length));
    }

    static String[] findBin(String number) {
        for (String[] bin : BINS) {
            if (number.startsWith(bin[0])) {
                return bin;
            }
        }
        return null;
    }

    static boolean luhnValid(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
