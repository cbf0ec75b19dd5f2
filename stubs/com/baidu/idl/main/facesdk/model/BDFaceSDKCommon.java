// Stand-in for the Baidu face SDK's common enums (com.baidu.idl.main.facesdk.model.BDFaceSDKCommon).
package com.baidu.idl.main.facesdk.model;

public class BDFaceSDKCommon {
    public enum BDFaceImageType {
        BDFACE_IMAGE_TYPE_RGBA,
        BDFACE_IMAGE_TYPE_YUV_NV21
    }
}
