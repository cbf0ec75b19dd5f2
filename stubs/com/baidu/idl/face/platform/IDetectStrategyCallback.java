// Stand-in for the Baidu face SDK's detection callback (com.baidu.idl.face.platform.IDetectStrategyCallback).
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public interface IDetectStrategyCallback {
    /** A state change; on OK the maps hold the best face crops and source frames. */
    void onDetectCompletion(FaceStatusNewEnum status, String message,
                            HashMap<String, ImageInfo> base64ImageCropMap,
                            HashMap<String, ImageInfo> base64ImageSrcMap);
}
