/*
 * OkHttp interceptor, used as one shared instance, that records each call's request and response
 * headers as multimaps in thread-locals. It sets the request headers before the call proceeds and
 * the response headers after it, so code on the same thread can read both later.
 */
package httpmonitor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import util.DtxLog;

public class HeaderInterceptor implements Interceptor {
    public static final HeaderInterceptor INSTANCE = new HeaderInterceptor();
    // Per thread: the one instance serves requests on many threads at once.
    public final ThreadLocal<Map> responseHeaders = new ThreadLocal<>();
    public final ThreadLocal<Map> requestHeaders = new ThreadLocal<>();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        this.requestHeaders.set(request.headers().toMultimap());
        // If proceed throws, only requestHeaders is updated, and responseHeaders still holds the
        // previous call's value on this thread.
        Response response = chain.proceed(request);
        this.responseHeaders.set(response.headers().toMultimap());
        DtxLog.debug("dtxEventGeneration", "okhttp headers tracked");
        return response;
    }
}
