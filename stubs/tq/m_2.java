package tq;

import com.tencent.cloud.huiyansdkface.wehttp2.WeLog;
import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

/**
 * Stand-in for the Huiyan SDK's HTTP client (wehttp2 WeOkHttp) under its minified names, as
 * SignUseCase calls it: d() its config, E() the timeouts, A() the log level, e() a GET and r() the
 * execution. Its requests go to Tencent's verification cloud: each fails as offline.
 */
public class m_2 {

    public m_2 d() {
        return this;
    }

    public m_2 E(long connect, long read, long write) {
        return this;
    }

    public m_2 A(WeLog.Level level) {
        return this;
    }

    public m_2 e(String url) {
        return this;
    }

    public <T> void r(WeReq.a_2<T> callback) {
        new WeReq().execute(callback);
    }
}
