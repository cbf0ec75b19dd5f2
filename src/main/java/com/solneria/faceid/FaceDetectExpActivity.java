/*
 * When a face scan succeeds, hands the best source image as Base64 to a static VerifyCallback and
 * closes the screen. A failure whose status name starts with "Error" sends that name with code
 * -100 instead. launch stores the callback in a static field before it starts the activity, so
 * onDetectCompletion reports to whichever callback the latest launch set. getBestImageBase64
 * chooses the image by reading a numeric score out of each map key.
 */
package com.solneria.faceid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.pd.sdk.VerifyCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetectExpActivity extends FaceDetectActivity {


    public static final String PARAM_SOURCE_TAG = "baidu";
    public static final int ERROR_CODE = -100;
    /**
     * Shared by every instance and set only by launch. onDetectCompletion calls it directly, so
     * the activity must be started through launch.
     */
    public static VerifyCallback verifyCallback;

    public static void launch(final Activity activity, final VerifyCallback verifyInterfacCallback) {
        verifyCallback = verifyInterfacCallback;
        final Intent it = new Intent(activity, FaceDetectExpActivity.class);
        activity.startActivity(it);
    }

    /**
     * Returns null for a null or empty map. Each key must split on "_" into at least three parts
     * whose third part parses as a float, or the sort throws.
     */
    public final String getBestImageBase64(HashMap<String, ImageInfo> base64ImageSrcMap) {
        // 按 key 中第三段的分值从高到低排序，取分值最高的图片
        if (base64ImageSrcMap == null || base64ImageSrcMap.size() <= 0) {
            return null;
        }
        List<Map.Entry<String, ImageInfo>> list = new ArrayList<Map.Entry<String, ImageInfo>>(base64ImageSrcMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
            @Override
            public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                String[] key1 = o1.getKey().split("_");
                String[] key2 = o2.getKey().split("_");
                // Comparing key2 against key1 gives descending order, so for keys "x_y_0.8" and
                // "x_y_0.95" the 0.95 entry lands at index 0.
                return Float.valueOf(key2[2]).compareTo(Float.valueOf(key1[2]));
            }
        });
        return list.get(0).getValue().getBase64();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDetectCompletion(final FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap);
        if (status == FaceStatusNewEnum.OK) {
            final String strBestImage0 = getBestImageBase64(base64ImageSrcMap);
            if (strBestImage0 != null) {
                verifyCallback.success("", strBestImage0);
            } else {
                verifyCallback.onFail("活体图片未获取到", ERROR_CODE);
            }
            // The screen closes after either callback, so a scan reports only one result.
            finish();
        } else if (status.name().substring(0, 5).equals("Error")) {
            verifyCallback.onFail(status.name(), ERROR_CODE);
            finish();
        }
    }
}
