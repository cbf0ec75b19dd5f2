// Stand-in for the Baidu face SDK's face module (com.baidu.idl.face.platform.decode.FaceModuleNew): face measures and the kept best images.
package com.baidu.idl.face.platform.decode;

import android.graphics.Bitmap;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.main.facesdk.FaceInfo;
import com.baidu.idl.main.facesdk.model.BDFaceImageInstance;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class FaceModuleNew {
    public static final int JPEG_QUALITY = 90;

    private FaceConfig faceConfig;

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    /** One FaceExtInfo per face, or null when there is none. */
    public FaceExtInfo[] getFaceExtInfo(FaceInfo[] faceInfos) {
        if (faceInfos == null || faceInfos.length == 0) {
            return null;
        }
        FaceExtInfo[] result = new FaceExtInfo[faceInfos.length];
        for (int i = 0; i < faceInfos.length; i++) {
            result[i] = new FaceExtInfo(faceInfos[i]);
        }
        return result;
    }

    /** The face crop as a JPEG image; empty when the crop has no pixels. */
    public ArrayList<ImageInfo> getDetectBestCropImageList(FaceExtInfo faceInfo, BDFaceImageInstance cropImage) {
        return toList(cropImage);
    }

    /** The whole frame as a JPEG image; empty when the frame has no pixels. */
    public ArrayList<ImageInfo> getDetectBestSrcImageList(FaceExtInfo faceInfo, BDFaceImageInstance srcImage) {
        return toList(srcImage);
    }

    private static ArrayList<ImageInfo> toList(BDFaceImageInstance image) {
        ArrayList<ImageInfo> list = new ArrayList<>();
        Bitmap bitmap = image == null ? null : image.toBitmap();
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            list.add(new ImageInfo(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
        }
        return list;
    }
}
