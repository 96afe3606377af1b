/*
 * Collects the outcome of one HttpTask run: a status or internal error code, a message, the body
 * bytes, a success flag and timings in milliseconds. HttpTask creates it once, links the request,
 * and fills it through the setters as connecting and reading proceed; callers read it back or log
 * it through toString().
 */
package app.http;

public class HttpResponse {

    private HttpRequest request;

    private byte[] data;

    private String errorMsg;

    /**
     * Set true only after a 200, 201 or 206 body has been read in full; stays false on every error
     * path.
     */
    private boolean ok;

    //返回码
    private int code;

    //请求生成时间(相对于start来说的本地构造request对象时间)
    private long requestTime;
    //请求开始时间
    private long startTime;
    //总耗时
    private long totalTime;
    //读取返回报文的时间
    private long readTime;
    //建立连接时间
    private long connectTime;

    public HttpResponse() {
        // Taken when the object is built inside the HttpTask constructor, so totalTime covers any
        // wait before execution as well as every attempt.
        this.requestTime = System.currentTimeMillis();
    }

    public String getDataString() {
        // Decodes with the platform default charset; with no data it returns an empty string
        // rather than null.
        return data == null ? "" : new String(data);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRequest(HttpRequest request) {
        this.request = request;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isOk() {
        return ok;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code=" + code +
                ", ok=" + ok +
                ", data=" + (data == null ? "[null]" : new String(data)) +
                ", errorMsg='" + errorMsg +
                ", requestTime=" + requestTime +
                ", startTime=" + startTime +
                ", totalTime=" + totalTime +
                ", readTime=" + readTime +
                ", connectTime=" + connectTime +
                ", request=" + request +
                '}';
    }
}
