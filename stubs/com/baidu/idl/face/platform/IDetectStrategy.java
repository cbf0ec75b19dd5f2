// Stand-in for the Baidu face SDK's detection strategy interface (com.baidu.idl.face.platform.IDetectStrategy): judges preview frames.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

public interface IDetectStrategy {
    /** One NV21 preview frame. */
    void detectStrategy(byte[] imageData);

    void reset();

    void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback);

    void setDetectStrategySoundEnable(boolean enableSound);

    void setPreviewDegree(int degree);
}
