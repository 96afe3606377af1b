package httpmonitor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import util.DtxLog;

public class HeaderInterceptor implements Interceptor {
    public static final HeaderInterceptor INSTANCE = new HeaderInterceptor();
    public Map responseHeaders = null;
    public Map requestHeaders = null;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        this.requestHeaders = request.headers().toMultimap();
        Response response = chain.proceed(request);
        this.responseHeaders = response.headers().toMultimap();
        DtxLog.debug("dtxEventGeneration", "okhttp headers tracked");
        return response;
    }
}
