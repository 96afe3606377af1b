package http;

import com.tencent.cloud.huiyansdkface.wehttp2.WeLog;
import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

/**
 * Stand-in for the Huiyan SDK's HTTP client (wehttp2 WeOkHttp) under the name the face plugin
 * uses. Its requests go to Tencent's verification cloud: see WeReq.
 */
public class HttpClientHelper {

    public HttpClientHelper config() {
        return this;
    }

    public HttpClientHelper timeout(long connect, long read, long write) {
        return this;
    }

    public HttpClientHelper log(WeLog.Level level) {
        return this;
    }

    public WeReq get(String url) {
        return new WeReq();
    }

    public WeReq post(String url, String json) {
        return new WeReq();
    }
}
