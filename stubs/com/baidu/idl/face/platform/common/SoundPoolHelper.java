// Stand-in for the Baidu face SDK's tip player (com.baidu.idl.face.platform.common.SoundPoolHelper): there is no speaker here, so it only decides when a state's tip is due.
package com.baidu.idl.face.platform.common;

import android.content.Context;
import android.os.SystemClock;

import com.baidu.idl.face.platform.FaceStatusNewEnum;

public class SoundPoolHelper {
    /** The same tip is repeated at most this often. */
    public static final long REPEAT_INTERVAL_MS = 1000;

    private boolean enableSound = true;
    private FaceStatusNewEnum lastStatus;
    private long lastTime;

    public SoundPoolHelper(Context context) {
    }

    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

    /**
     * True when the state's tip is played (or, with sound off, shown): the state changed, or the
     * same state has lasted REPEAT_INTERVAL_MS since its last tip.
     */
    public boolean playSound(FaceStatusNewEnum status) {
        long now = SystemClock.uptimeMillis();
        if (status == lastStatus && now - lastTime < REPEAT_INTERVAL_MS) {
            return false;
        }
        lastStatus = status;
        lastTime = now;
        return true;
    }

    public void release() {
        lastStatus = null;
        lastTime = 0;
    }
}
