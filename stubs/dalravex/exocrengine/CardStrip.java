// Stand-in part of the OCR engine (dalravex.exocrengine): finds a card in a frame and reads the machine-readable strip that stand-in test cards carry, in place of real OCR.
package dalravex.exocrengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's own card encoding:
 * <ul>
 * <li>The card is the bounding box of the light pixels (luma >= 160) of the frame; the frame
 * around the card is darker.</li>
 * <li>The strip starts at the card's top-left corner: rows of 64 square cells, cell side = card
 * width / 64. A cell is bit 1 when the pixel at its centre is dark (luma < 128), else 0. Bits are
 * read row by row, left to right, most significant bit of each byte first.</li>
 * <li>Bytes: marker 0xA5, payload length N (2 bytes, big-endian), N payload bytes, checksum (sum of
 * the payload bytes, low 8 bits).</li>
 * <li>Payload: UTF-8 text, one "key=value" per line. ID cards: side (front|back), name, sex,
 * nation, birth, address, number, office, valid. Bank cards: number.</li>
 * </ul>
 * The camera stand-ins take their frame from the image file named by the system property
 * {@value #CAMERA_IMAGE_PROPERTY}.
 */
public final class CardStrip {
    public static final String CAMERA_IMAGE_PROPERTY = "standin.camera.image";
    public static final int CELLS_PER_ROW = 64;
    public static final int MARKER = 0xA5;

    /** Where the card lies in the frame. */
    public final Rect card;
    /** True when the card touches the frame's border, i.e. part of it may be cut off. */
    public final boolean touchesEdge;
    public final Map<String, String> fields;

    private CardStrip(Rect card, boolean touchesEdge, Map<String, String> fields) {
        this.card = card;
        this.touchesEdge = touchesEdge;
        this.fields = fields;
    }

    /** The current camera frame, or null when no frame file is set or it can't be decoded. */
    public static Bitmap cameraFrame() {
        String path = System.getProperty(CAMERA_IMAGE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            return null;
        }
    }

    /** The card and its strip, or null when the frame holds no card with a readable strip. */
    public static CardStrip read(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Rect card = findCard(pixels, width, height);
        if (card == null) {
            return null;
        }
        byte[] payload = readPayload(pixels, width, card);
        if (payload == null) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String line : new String(payload, StandardCharsets.UTF_8).split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        boolean touchesEdge = card.left <= 0 || card.top <= 0 || card.right >= width || card.bottom >= height;
        return new CardStrip(card, touchesEdge, fields);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public static int luma(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    static Rect findCard(int[] pixels, int width, int height) {
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (luma(pixels[y * width + x]) >= 160) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right - left + 1 < CELLS_PER_ROW || bottom - top + 1 < 16) {
            return null;
        }
        return new Rect(left, top, right + 1, bottom + 1);
    }

    static byte[] readPayload(int[] pixels, int width, Rect card) {
        double cell = card.width() / (double) CELLS_PER_ROW;
        int maxBytes = (int) (card.height() / cell) * CELLS_PER_ROW / 8;
        if (maxBytes < 4 || readByte(pixels, width, card, cell, 0) != MARKER) {
            return null;
        }
        int length = (readByte(pixels, width, card, cell, 1) << 8) | readByte(pixels, width, card, cell, 2);
        if (length <= 0 || length + 4 > maxBytes) {
            return null;
        }
        byte[] payload = new byte[length];
        int sum = 0;
        for (int i = 0; i < length; i++) {
            int b = readByte(pixels, width, card, cell, 3 + i);
            payload[i] = (byte) b;
            sum += b;
        }
        if ((sum & 0xFF) != readByte(pixels, width, card, cell, 3 + length)) {
            return null;
        }
        return payload;
    }

    static int readByte(int[] pixels, int width, Rect card, double cell, int index) {
        int value = 0;
        for (int bit = 0; bit < 8; bit++) {
            int n = index * 8 + bit;
            int x = card.left + (int) (((n % CELLS_PER_ROW) + 0.5) * cell);
            int y = card.top + (int) (((n / CELLS_PER_ROW) + 0.5) * cell);
            boolean dark = y < card.bottom && luma(pixels[y * width + x]) < 128;
            value = (value << 1) | (dark ? 1 : 0);
        }
        return value;
    }
}
