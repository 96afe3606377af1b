package callbacks;

import verification.FaceVerifyResult;

/** Stand-in for the Huiyan face SDK's result listener, under the name its callers use. */
public interface FinishCallback {
    void onFinish(FaceVerifyResult result);
}
