package com.tencent.cloud.huiyansdkface.facelight.process;

/** Stand-in for the Huiyan face SDK's FaceVerifyStatus: the check modes. */
public class FaceVerifyStatus {
    public enum Mode {
        GRADE
    }
}
