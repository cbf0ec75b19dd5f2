/*
 * Wraps a ResponseBody so that every read reports cumulative progress to a ProgressListener2.
 * Length and content type come from the wrapped body. source() wraps the delegate's source once
 * and caches it. All reads then share one byte counter.
 */
package com.pd.sdk;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

  public ResponseBody responseBody;
  public ProgressListener2 progressListener;
  public BufferedSource bufferedSource;

  public ProgressResponseBody(ProgressListener2 progressListener, ResponseBody responseBody) {
    this.progressListener = progressListener;
    this.responseBody = responseBody;
  }

  public static ProgressListener2 getProgressListener(ProgressResponseBody body) {
    return body.progressListener;
  }

  @Override
  public long contentLength() {
    return responseBody.contentLength();
  }

  @Override
  public MediaType contentType() {
    return responseBody.contentType();
  }

  @Override
  public BufferedSource source() {
    // Caching keeps one counting wrapper, so repeated source() calls don't reset or double
    // progress.
    if (bufferedSource == null) {
      bufferedSource = Okio.buffer(source(responseBody.source()));
    }
    return bufferedSource;
  }

  public final Source source(Source source) {
    return new ForwardingSource(source) {
      // Running total for this source; a read of -1 adds nothing.
      public long totalBytesRead = 0L;

      @Override
      public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        totalBytesRead += bytesRead == -1L ? 0 : bytesRead;
        // A null listener skips reporting but the bytes still pass through.
        if (null != getProgressListener(ProgressResponseBody.this)) {
          getProgressListener(ProgressResponseBody.this).onProgress(totalBytesRead,
            ProgressResponseBody.this.contentLength(), bytesRead == -1L);
        }
        return bytesRead;
      }
    };
  }
}
