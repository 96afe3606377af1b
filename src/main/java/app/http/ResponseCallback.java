package app.http;

/**
 * Receives the response of a queued HttpTask, on the pool thread that ran it.
 */
public interface ResponseCallback {

    void onResponse(HttpResponse response);
}
