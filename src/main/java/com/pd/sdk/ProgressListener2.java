/*
 * Callback receiving bytes read so far, the expected total, and an end-of-stream flag.
 */
package com.pd.sdk;

public interface ProgressListener2 {

  void onProgress(long progress, long total, boolean done);
}
