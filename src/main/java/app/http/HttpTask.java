/*
 * Runs one HttpRequest over HttpURLConnection, either synchronously through execute() or by
 * handing itself to the task manager through start(). execute() validates the request, then
 * repeats connect() and readResponse() for at most five attempts until the response is marked ok
 * or the task is canceled. Every outcome goes into the single HttpResponse created in the
 * constructor. Each attempt restarts the timeout clock in connect(), and readResponse() checks the
 * remaining time again after every chunk it reads. Internal failures use codes 10001 to 10007,
 * with the stack-trace text cut to 128 characters.
 */
package app.http;

import android.text.TextUtils;

import com.dynatrace.android.callback.a_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import cn.zenrevik.auth.kwauthsdk.locator.ManagerLocator;

public class HttpTask {

    private final HttpRequest request;

    //实际的请求对象
    private HttpURLConnection connection;

    //HttpRequest执行前的异步回调的接口，执行前赋值，执行后会调用它的onResponse方法
    private ResponseCallback callback;

    //结果
    private HttpResponse response;

    /**
     * Read on the executing thread at each loop pass and between read chunks, so it is volatile to
     * see a change made from another thread.
     */
    private volatile boolean canceled = false;

    //执行中为true
    private boolean running = false;

    //已重试次数，最多5次
    private int retryCount;

    //标识每个task
    private String tag;

    //hostname校验，使用系统默认校验
    private HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public HttpTask(HttpRequest request) {
        this.request = request;
        this.response = new HttpResponse();
        this.response.setRequest(request);
    }

    /**
     * Keeps only the first 128 characters of the stack trace, so a 500-character trace is stored
     * as its first 128.
     */
    private String truncateError(Throwable e) {
        String error = HttpUtils.stackTraceToString(e);
        if (error != null && error.length() > 128) {
            error = error.substring(0, 128);
        }
        return error;
    }

    /**
     * 插入队列
     *
     * @param callback 执行后的回调
     */
    public void start(ResponseCallback callback) {
        // A task already inside execute() is not queued again; the callback is stored first so the
        // manager can fetch it once the task finishes.
        if (running) {
            return;
        }
        this.callback = callback;
        ManagerLocator.httpTaskManager().enqueue(this);
    }

    /**
     * When canceled, this check also stamps code 10002 and "Canceled" on the response, so each
     * caller that sees true leaves the response in the canceled state.
     */
    private boolean isCanceled() {
        if (canceled) {
            response.setCode(10002);
            response.setErrorMsg("Canceled");
        }
        return canceled;
    }

    private boolean connect() {
        // Reset on each attempt, so the timeout budget starts again for every retry instead of
        // covering all attempts together.
        response.setStartTime(System.currentTimeMillis());

        BufferedOutputStream os = null;
        try {
            URLConnection urlConnection = new URL(request.getUrl()).openConnection();
            a_2.u(urlConnection);
            connection = (HttpURLConnection) urlConnection;
            // HTTPS connections get the verifier field, which defers to the platform default
            // verifier.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod(request.getMethod());

            Map headers = request.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (String key : (Set<String>) headers.keySet()) {
                    connection.setRequestProperty(key, (String) headers.get(key));
                }
            }

            // Measured after the header setup. With timeout 6000 and 50 ms already spent, the
            // connect and read timeouts are 5950.
            int timeout = getTimeoutLeft();

            if (timeout <= 0) {
                response.setCode(10003);
                response.setErrorMsg("请求超时");
                return false;
            }

            connection.setConnectTimeout(timeout);
            // Set before connect(), which fixes the socket's read timeout for the status line.
            connection.setReadTimeout(timeout);

            //设置返回结果需要InputStream
            connection.setDoInput(true);

            // getOutputStream() opens the connection itself, so when a body is written here the
            // later connect() call finds it already connected.
            if (request.getBody() != null && request.getBody().length > 0) {
                connection.setDoOutput(true);
                os = new BufferedOutputStream(connection.getOutputStream());
                os.write(request.getBody());
                os.flush();
            }

            connection.connect();
            // Because the body was written above, connectTime includes the upload as well as the
            // connection setup.
            response.setConnectTime(System.currentTimeMillis() - response.getStartTime());
            return true;
        } catch (IOException e) {
            response.setCode(10004);
            response.setErrorMsg("connection.ioException:" + truncateError(e));
        } catch (Exception e) {
            response.setCode(10005);
            response.setErrorMsg("connection.unknownException:" + truncateError(e));
        } finally {
            // Only the output stream is closed here; the connection stays open for readResponse().
            HttpUtils.closeQuietly(os);
        }
        return false;
    }

    /**
     * 直接同步调用，执行网络请求
     *
     * @return http response
     */
    public HttpResponse execute() {
        // Returns null, not a response, while this task is already running.
        if (running) {
            return null;
        }

        if (request == null) {
            response.setCode(10001);
            response.setErrorMsg("HttpRequest对象为空");
            return response;
        }
        if (TextUtils.isEmpty(request.getUrl())) {
            response.setCode(10001);
            response.setErrorMsg("url为空");
            return response;
        }

        if (TextUtils.isEmpty(request.getMethod())) {
            response.setCode(10001);
            response.setErrorMsg("请求Method为空");
            return response;
        }

        // A non-null empty byte array also fails this check.
        if ("GET" .equals(request.getMethod()) && request.getBody() != null) {
            response.setCode(10001);
            response.setErrorMsg("Get请求不允许有body");
            return response;
        }

        running = true;

        // A failed connect counts as an attempt; a connected attempt runs readResponse() and stops
        // on ok, otherwise counts as well, so a non-2xx status is retried and each retry
        // overwrites the previous code and message. Example: three failing connects then a 200
        // take retryCount from 0 to 3 and leave with ok on the fourth pass.
        while (retryCount < 5 && !isCanceled()) {
            if (!connect()) {
                retryCount++;
                continue;
            }
            // Checked after a successful connect so that a cancel during connecting skips the
            // read; isCanceled() then sets code 10002.
            if (isCanceled()) {
                break;
            }

            readResponse();

            if (response.isOk()) {
                break;
            }
            retryCount++;
        }

        // running is cleared only here; the returned response holds whatever the last attempt
        // wrote.
        running = false;
        return response;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public HttpRequest getRequest() {
        return request;
    }

    private void readResponse() {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            // Reads the status line, bounded by the read timeout that connect() set.
            int code = connection.getResponseCode();
            response.setCode(code);
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED || code == HttpURLConnection.HTTP_PARTIAL) {
                is = new BufferedInputStream(connection.getInputStream());
                baos = new ByteArrayOutputStream();
                byte[] buffer;
                try {
                    buffer = new byte[4096];
                } catch (OutOfMemoryError e) {
                    response.setCode(10006);
                    response.setErrorMsg("OutOfMemoryError:" + truncateError(e));
                    return;
                }

                int count;

                // Computed again after the status line arrives, so the body read gets only what is
                // left of this attempt's budget; with timeout 6000 and 4000 ms since startTime it
                // is 2000.
                int timeout = getTimeoutLeft();
                if (timeout <= 0) {
                    response.setCode(10003);
                    response.setErrorMsg("请求超时");
                    return;
                }

                connection.setReadTimeout(timeout);

                // Each pass sets the read timeout again to the shrinking remainder, so a slow
                // trickle of bytes cannot stretch the attempt past its budget; a read returning 0
                // or -1 ends the loop.
                while ((count = is.read(buffer)) > 0) {
                    // A cancel leaves the loop here and is reported just below through
                    // isCanceled() with code 10002.
                    if (canceled) {
                        break;
                    }

                    //每次读取数据后查询是否超时
                    if (getTimeoutLeft() <= 0) {
                        response.setCode(10003);
                        response.setErrorMsg("请求超时");
                        return;
                    }

                    connection.setReadTimeout(getTimeoutLeft());
                    try {
                        baos.write(buffer, 0, count);
                    } catch (OutOfMemoryError e) {
                        response.setCode(10006);
                        response.setErrorMsg("OutOfMemoryError:" + truncateError(e));
                        return;
                    }
                }

                if (isCanceled()) {
                    return;
                }

                // readTime is the elapsed time since startTime minus connectTime, which is the
                // time spent on the status line and body.
                response.setReadTime(System.currentTimeMillis() - response.getStartTime() - response.getConnectTime());
                try {
                    byte[] data = baos.toByteArray();
                    response.setData(data);
                } catch (OutOfMemoryError e) {
                    response.setCode(10006);
                    response.setErrorMsg("OutOfMemoryError:" + truncateError(e));
                    return;
                }
                response.setOk(true);
            } else {
                // 非200/201/206均视为失败，读取错误流作为错误信息
                String error = HttpUtils.readStream(connection.getErrorStream());
                // The code stays the HTTP status and ok stays false, so execute() makes another
                // attempt.
                response.setErrorMsg(error);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            response.setCode(10007);
            response.setErrorMsg("readData.ioException:" + truncateError(e));
        } catch (Exception e) {
            e.printStackTrace();
            response.setCode(10005);
            response.setErrorMsg("unknown exception:" + truncateError(e));
        } finally {
            // Runs on every path, early returns included, so each attempt that reaches reading
            // records totalTime and disconnects.
            response.setTotalTime(System.currentTimeMillis() - response.getRequestTime());
            HttpUtils.closeQuietly(baos, is);
            connection.disconnect();
        }
    }

    /**
     * Remaining milliseconds of this attempt, timeout minus the time since startTime, or 0 when
     * the timeout is 0 or used up; 6000 with 1500 elapsed gives 4500, and 6000 with 6100 elapsed
     * gives 0.
     */
    private int getTimeoutLeft() {
        long timeOut = request.getTimeout();
        long s = response.getStartTime();
        long now = System.currentTimeMillis();

        if (timeOut != 0 && timeOut > now - s) {
            return (int) (timeOut - (now - s));
        }

        return 0;
    }

    @Override
    public String toString() {
        return "HttpTask{" +
                "request=" + request +
                ", tag='" + tag + '\'' +
                '}';
    }
}
