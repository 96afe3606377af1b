/*
 * Holds one HTTP call's URL, method, optional body, headers, an enabled flag and a timeout, filled
 * in through a nested builder that mutates a single instance and hands it back from build(). get()
 * or post() picks the method and sets the URL together, and formBody() turns a map into a
 * query-string body through HttpUtils.toQueryString.
 */
package app.http;

import android.text.TextUtils;

import java.util.Map;

public class HttpRequest {

    private String url;

    /**
     * 请求体, GET请求无body，POST根据需求
     */
    private byte[] body;

    private Map headers;

    private String method;

    /**
     * When true, HttpTaskManager.runTask merges its default JSON headers into this request's
     * header map before the task executes.
     */
    private boolean enabled = true;

    /**
     * Time budget in milliseconds for one attempt, counted by HttpTask from the start of each
     * connect; a value of 0 makes the remaining time always 0.
     */
    private long timeout = 6000;

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public byte[] getBody() {
        return body;
    }

    public Map getHeaders() {
        return headers;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getMethod() {
        return method;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "HttpRequest{" +
                "url='" + url + '\'' +
                ", body=" + (body == null ? "[null]" : new String(body)) +
                ", method='" + method +
                ", header=" + headers +
                ", timeout=" + timeout +
                '}';
    }

    public static class Builder {

        /**
         * build() returns this same object, so builder calls made after build() still change the
         * request already handed out.
         */
        private final HttpRequest request;

        private Builder() {
            request = new HttpRequest();
        }

        public Builder get(String url) {
            request.method = "GET";
            request.url = url;
            return this;
        }

        public Builder post(String url) {
            request.method = "POST";
            request.url = url;
            return this;
        }

        public Builder headers(Map headers) {
            request.headers = headers;
            return this;
        }

        /**
         * A null or empty map yields an empty string, so the body is left untouched; for example
         * {a=1, b=2} becomes the bytes of "a=1&b=2" in the map's iteration order.
         */
        public Builder formBody(Map params) {
            String urlParams = HttpUtils.toQueryString(params);
            if (!TextUtils.isEmpty(urlParams)) {
                request.body = urlParams.getBytes();
            }
            return this;
        }

        public Builder body(String body) {
            // Encoded with the platform default charset; a null argument throws
            // NullPointerException.
            request.body = body.getBytes();
            return this;
        }

        public Builder enabled(boolean type) {
            request.enabled = type;
            return this;
        }


        public HttpRequest build() {
            return request;
        }
    }
}
