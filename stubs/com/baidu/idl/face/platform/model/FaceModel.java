// Stand-in for the Baidu face SDK's per-frame result (com.baidu.idl.face.platform.model.FaceModel).
package com.baidu.idl.face.platform.model;

import com.baidu.idl.face.platform.FaceStatusNewEnum;

public class FaceModel {
    private FaceStatusNewEnum faceModuleStateNew;
    private FaceExtInfo[] faceInfos;
    private long frameTime;

    public FaceStatusNewEnum getFaceModuleStateNew() {
        return faceModuleStateNew;
    }

    public void setFaceModuleStateNew(FaceStatusNewEnum state) {
        this.faceModuleStateNew = state;
    }

    public FaceExtInfo[] getFaceInfos() {
        return faceInfos;
    }

    public void setFaceInfos(FaceExtInfo[] faceInfos) {
        this.faceInfos = faceInfos;
    }

    public long getFrameTime() {
        return frameTime;
    }

    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
    }
}
