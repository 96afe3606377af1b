package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import callbacks.FinishCallback;
import callbacks.LoginCallback;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import java.io.Serializable;
import verification.FaceError;

/**
 * Stand-in for the Tencent Cloud Huiyan face-liveness SDK (WbCloudFaceVerifySdk), under the
 * member names its callers use: a() the instance, b() the login, c() the face check. The real SDK
 * logs in to Tencent's verification server with the caller's licence; that server is not here, so
 * a login with all its parameters is refused as the server refuses a licence it can't verify, and
 * one with a parameter missing is refused as the SDK refuses it. No face check is ever started.
 */
public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk a() {
        return INSTANCE;
    }

    public void b(Context context, Bundle data, LoginCallback callback) {
        InputData input = (InputData) data.getSerializable("inputData");
        if (input == null || TextUtils.isEmpty(input.faceId) || TextUtils.isEmpty(input.orderNo)
                || TextUtils.isEmpty(input.appId) || TextUtils.isEmpty(input.nonce)
                || TextUtils.isEmpty(input.userId) || TextUtils.isEmpty(input.sign)
                || TextUtils.isEmpty(input.keyLicence)) {
            callback.onLoginFailed(new FaceError("WBFaceErrorDomainParams", "11000", "传入参数为空", "missing input data"));
            return;
        }
        callback.onLoginFailed(new FaceError("WBFaceErrorDomainLoginServer", "21000", "登录失败", "licence not verified"));
    }

    public void c(Context context, FinishCallback callback) {
        // Only reached after a successful login, which this stand-in never grants.
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode mode;
        public final String keyLicence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce,
                         String userId, String sign, FaceVerifyStatus.Mode mode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }
    }
}
