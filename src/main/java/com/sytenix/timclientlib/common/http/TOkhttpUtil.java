/*
 * Builds GET, form POST, JSON POST and multipart upload requests and runs them on one shared
 * OkHttp client. Each public method turns its maps into a URL, body and headers, then passes the
 * request to request(), which enqueues it. OkHttp's callback thread then calls the TCallBackUtil's
 * onSuccess or onError, and these post the result to the main thread. A URL that does not parse is
 * reported through onError with a null Call, and nothing is sent. Headers come only from the map a
 * caller passes, so the result of generateCommonHeader must be passed in by the caller.
 */
package com.sytenix.timclientlib.common.http;

import com.sytenix.timclientlib.manager.TIMBaseManager;
import com.sytenix.timclientlib.utils.TGetDeviceId;
import com.sytenix.timclientlib.utils.TLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * The SDK's HTTP calls over one OkHttp client. Every call is asynchronous and answers through a
 * TCallBackUtil: onFailure for a network error or a non-2xx status, onResponse otherwise.
 */
public class TOkhttpUtil {

    /**
     * A single client, so every call shares its connection pool. Connect and read time out after
     * 30 s, and writes after 60 s to allow for uploads.
     */
    private static final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Headers sent with the SDK's calls: the given ones plus the device id and SDK version.
     */
    public static Map<String, String> generateCommonHeader(Map<String, String> header) {
        // A null map is replaced by a new one. Otherwise the caller's own map receives the two
        // entries, overwriting any deviceId or sdkVersion it already held.
        Map<String, String> headers = header == null ? new HashMap<String, String>() : header;
        headers.put("deviceId", TGetDeviceId.getDeviceId(TIMBaseManager.getInstance().getContext()));
        headers.put("sdkVersion", "1.2.30");
        return headers;
    }

    /**
     * GET with the params in the query string.
     */
    public static void okHttpGet(String url, Map<String, String> paramsMap, Map<String, String> headerMap, TCallBackUtil callBack) {
        // HttpUrl.parse returns null for a string that is not an http or https URL. onError then
        // posts onFailure with a null Call, so onFailure must accept call == null.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError(null, new IOException("invalid url: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // addQueryParameter percent-encodes each key and value before appending it to the
                // query string.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        request(new Request.Builder().url(urlBuilder.build()).headers(headers(headerMap)).get().build(), callBack);
    }

    /**
     * POST of the params as a form.
     */
    public static void okHttpPost(String url, Map<String, String> paramsMap, TCallBackUtil callBack) {
        // Form posts carry no custom headers, because post receives a null header map.
        FormBody.Builder form = new FormBody.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // Entries with a null key or a null value are dropped, not sent.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        post(url, form.build(), null, callBack);
    }

    /**
     * POST of a JSON body.
     */
    public static void okHttpPostJson(String url, String jsonStr, Map<String, String> headerMap, TCallBackUtil callBack) {
        // The string is sent as is, encoded as UTF-8 per the media type. Nothing here checks that
        // it is valid JSON.
        post(url, RequestBody.create(jsonStr, MediaType.parse("application/json; charset=utf-8")), headerMap, callBack);
    }

    /**
     * Multipart POST: each file under its key, with the given content type, and the params as
     * form fields. Upload progress goes to onProgress.
     */
    public static void okHttpUploadMapFile(String url, Map<String, File> fileMap, String fileType, Map<String, String> paramsMap, final TCallBackUtil callBack) {
        // Params go first as plain form fields, then one file part per map entry, named after the
        // file on disk.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
            File file = entry.getValue();
            // Every file gets the same fileType. If MediaType.parse cannot parse it, it yields
            // null and the part is sent without a content type.
            multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file, MediaType.parse(fileType)));
        }
        final MultipartBody body = multipart.build();
        // Wraps the multipart body so its bytes can be counted as OkHttp writes them. Content type
        // and length are delegated, so the boundary and size stay those of body.
        RequestBody progressBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                // The ForwardingSink sees each chunk before it reaches the real sink, and written
                // keeps a running total for this write.
                BufferedSink counting = Okio.buffer(new okio.ForwardingSink(sink) {
                    long written = 0;

                    @Override
                    public void write(okio.Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // For example, with total 4000, writes of 1000 and 3000 give progress 0.25
                        // and then 1.0. If the length is 0 or unknown (-1), progress stays 0.
                        final float progress = total > 0 ? written * 1.0f / total : 0;
                        // Each chunk posts its own Runnable, so onProgress runs many times per
                        // upload, on the main thread, each time with the progress captured at that
                        // chunk.
                        TCallBackUtil.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onProgress(progress, total);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                // Flushing moves bytes still held in the counting buffer into the sink. Without
                // it, the tail of the body could stay unsent and uncounted.
                counting.flush();
            }
        };
        post(url, progressBody, null, callBack);
    }

    /**
     * Shared POST path. It checks the URL the same way okHttpGet does, then attaches headers and
     * the body.
     */
    private static void post(String url, RequestBody body, Map<String, String> headerMap, TCallBackUtil callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError(null, new IOException("invalid url: " + url));
            return;
        }
        request(new Request.Builder().url(httpUrl).headers(headers(headerMap)).post(body).build(), callBack);
    }

    /**
     * Converts the map to OkHttp Headers, skipping entries with a null key or value. A null map
     * yields empty headers.
     */
    private static Headers headers(Map<String, String> headerMap) {
        Headers.Builder headers = new Headers.Builder();
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headers.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return headers.build();
    }

    private static void request(Request request, final TCallBackUtil callBack) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout and cancellation errors arrive here. They are logged with
                // the URL and then posted to onFailure.
                TLogUtils.e("http onFailure: " + call.request().url() + " " + e);
                callBack.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // onSuccess parses the body on this OkHttp thread before posting
                        // onResponse. So the body is fully read before the finally block closes
                        // the response.
                        callBack.onSuccess(call, response);
                    } else {
                        // A non-2xx status becomes an IOException such as "http 404: <url>", so
                        // onFailure sees it just like a network error; the body is left unread.
                        callBack.onError(call, new IOException("http " + response.code() + ": " + call.request().url()));
                    }
                } finally {
                    // Closing releases the connection back to the shared client, and it runs even
                    // if parsing throws.
                    response.close();
                }
            }
        });
    }
}
