/*
 * Adds body framing and default headers to an outgoing request, opens a connection for its URL and
 * passes both to the next step of the chain. On return it puts the caller's own request back on
 * the response, and it unzips the body when it asked for gzip itself. The chain must be a
 * RealInterceptorChain, and any body must be a SizedRequestBody, because both are cast without
 * checks.
 */
package com.zx.net.bridge;

import com.dynatrace.android.callback.a_2;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

public class BridgeInterceptor implements Interceptor {
    @Override
    public Response2 intercept(Chain chain) throws IOException {
        RealInterceptorChain chain2 = (RealInterceptorChain) chain;
        Request2 originalRequest = chain2.request;
        Request2.RequestBuilder builder = new Request2.RequestBuilder(originalRequest);
        boolean isTransparentGzip;

        URLConnection connection = originalRequest.url.openConnection();
        a_2.u(connection);
        final HttpURLConnection realConnection = (HttpURLConnection) connection;
        RequestBody body = originalRequest.body;
        if (body != null) {
            SizedRequestBody realBody = (SizedRequestBody) body;
            MediaType type = realBody.mediaType;
            if (type != null) {
                String contentType = type.value;
                builder.headers.put("Content-Type", contentType);
            }
            long contentLength = realBody.contentLength;
            // A length of -1 means the size is unknown, so the body is sent chunked; the two
            // framing headers exclude each other, so setting one removes the other.
            if (contentLength != -1) {
                builder.headers.put("Content-Length", Long.toString(contentLength));
                builder.headers.remove("Transfer-Encoding");
            } else {
                builder.headers.put("Transfer-Encoding", "chunked");
                builder.headers.remove("Content-Length");
            }
        }

        // These checks read the original request's headers, so a value the caller set is never
        // overwritten.
        if (originalRequest.headers.get("Host") == null) {
            builder.headers.put("Host", originalRequest.url.getHost());
        }

        if (originalRequest.headers.get("Connection") == null) {
            builder.headers.put("Connection", "Keep-Alive");
        }

        // Range requests are left alone because their byte offsets would point into compressed
        // data.
        if (originalRequest.headers.get("Accept-Encoding") == null && originalRequest.headers.get("Range") == null) {
            isTransparentGzip = true;
            builder.headers.put("Accept-Encoding", "gzip");
        } else {
            isTransparentGzip = false;
        }

        Request2 request2 = new Request2(builder);
        Response2 response2 = chain2.proceed(request2, realConnection);

        Response2.ResponseBuilder responseBuilder = new Response2.ResponseBuilder(response2);
        // The response reports the caller's request, not the rewritten one.
        responseBuilder.request = originalRequest;

        if (isTransparentGzip && "gzip".equalsIgnoreCase(response2.header("Content-Encoding"))) {
            ResponseBody temp = response2.body;
            if (temp != null) {
                // The length is -1 because the unzipped size is not known in advance.
                responseBuilder.body = ResponseBody.create(((StreamResponseBody) temp).contentType, -1, new GZIPInputStream(((StreamResponseBody) response2.body).source));    //去掉"Content-Encoding"和"Content-Length"
                responseBuilder.headers.remove("Content-Encoding");
                responseBuilder.headers.remove("Content-Length");
            }
        }

        return responseBuilder.build();
    }
}
