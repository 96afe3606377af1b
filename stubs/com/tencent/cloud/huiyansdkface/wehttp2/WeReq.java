package com.tencent.cloud.huiyansdkface.wehttp2;

import java.io.IOException;

/**
 * Stand-in for the Huiyan SDK's HTTP request (wehttp2 WeReq); a_2 is its callback as the callers
 * name it.
 */
public class WeReq {
    public enum ErrType {
        NETWORK
    }

    public interface a_2<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T result);

        void onFailed(WeReq req, ErrType errType, int code, String msg, IOException e);

        void onFinish();
    }

    /**
     * Requests go to Tencent's verification cloud, which is not here: each one fails as offline.
     */
    public <T> void execute(a_2<T> callback) {
        callback.onStart(this);
        callback.onFailed(this, ErrType.NETWORK, -1, "no network", new IOException("verification server not reachable"));
        callback.onFinish();
    }
}
