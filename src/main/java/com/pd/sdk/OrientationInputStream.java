/*
 * Wraps a JPEG stream so the bytes read from it carry an injected EXIF segment that holds an
 * orientation. The first two bytes come from the wrapped stream. The next 29 are served from
 * EXIF_HEADER, followed by the orientation byte. After that, reads go through to the wrapped
 * stream again. The position field counts every byte handed out, real or injected, and decides
 * which of these regions the next read serves. Injected bytes consume nothing from the wrapped
 * stream.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Adds an orientation to Jpeg data on read without altering the underlying stream of data.
 */
public final class OrientationInputStream extends FilterInputStream {

  public static final byte[] EXIF_HEADER = new byte[]{
      (byte) 0xFF, (byte) 0xE1, // header
      (byte) 0x00, 0x1C, // length
      0x45, 0x78, 0x69, 0x66, 0x00, 0x00, // magic number
      0x4D, 0x4D, 0x00, 0x00, 0x00, 0x00, 0x00, 0x08, // TIFF
      0x00, 0x01, // contents
      0x01, 0x12, // orientation tag
      0x00, 0x02, // type
      0x00, 0x00, 0x00, 0x01, // count
      0x00, // immediate value
  };
  public static final int EXIF_HEADER_LENGTH = EXIF_HEADER.length;

  public static final int MARKER_SIZE = 2;
  /**
   * 2 + 29 = 31. Output positions 2 to 30 come from EXIF_HEADER, and position 31 is the
   * orientation byte.
   */
  public static final int ORIENTATION_INDEX = MARKER_SIZE + EXIF_HEADER_LENGTH;

  public final byte orientation;
  public int position;

  /**
   * Constructor.
   *
   * @param is the InputStream to decorate
   * @param orientation orientation value between {@code 0} and {@code 8}, inclusive,
   *                    or {@code -1} to leave the image unmodified.
   */
  public OrientationInputStream(InputStream is, int orientation) {
    super(is);
    if (orientation < -1 || orientation > 8) {
      throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
    }
    this.orientation = (byte) orientation;
  }

  /**
   * Mark and reset are refused because position has no way to rewind along with the wrapped
   * stream.
   */
  @Override
  public boolean markSupported() {
    return false;
  }

  @Override
  public void mark(int readlimit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void reset() throws IOException {
    throw new UnsupportedOperationException();
  }

  @Override
  public long skip(long n) throws IOException {
    long skipped = super.skip(n);
    if (skipped > 0) {
      position += skipped;
    }
    return skipped;
  }

  @Override
  public int read() throws IOException {
    int value;
    // Positions 0 and 1 pass through the two marker bytes of the wrapped stream.
    if (position < MARKER_SIZE) {
      value = super.read();
    } else if (position <= ORIENTATION_INDEX) {
      if (position == ORIENTATION_INDEX) {
        value = orientation;
      } else {
        // Masking keeps the result in 0–255 as read() requires; unmasked, 0xFF would come back as
        // −1 and look like end of stream.
        value = EXIF_HEADER[position - MARKER_SIZE] & 0xFF;
      }
    } else {
      value = super.read();
    }

    // End of stream must not advance position.
    if (value != -1) {
      position++;
    }
    return value;
  }

  @Override
  public int read(@NonNull byte[] buffer, int offset, int byteCount) throws IOException {
    int read;
    // Skip beyond the injected header.
    if (position > ORIENTATION_INDEX) {
      read = super.read(buffer, offset, byteCount);
    } else if (position == ORIENTATION_INDEX) {
      // The orientation byte is always delivered alone in its own call.
      read = 1;
      buffer[offset] = orientation;
    } else if (position < MARKER_SIZE) {
      // Reads only up to the end of the marker, so this call cannot pull wrapped data that must
      // follow the injected header.
      read = super.read(buffer, offset, MARKER_SIZE - position);
    } else {
      // Copies header bytes only up to the orientation position. For example, at position 2 with
      // byteCount 100 it copies 29 bytes and returns 29, and the next call delivers the
      // orientation.
      read = Math.min(ORIENTATION_INDEX - position, byteCount);
      System.arraycopy(EXIF_HEADER, position - MARKER_SIZE, buffer, offset, read);
    }

    if (read > 0) {
      position += read;
    }
    return read;
  }
}
