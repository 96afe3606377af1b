package com.sysalio.connected.util.net;

import java.io.IOException;

/**
 * Hears how an asynchronous download ended: its content, the server's failure status, an I/O
 * error, or its cancellation.
 */
public interface AsyncDownloadHandler<T> {

    void onDownloadSucceeded(T data);

    void onDownloadFailed(int statusCode);

    void onExceptionOccurred(IOException exception);

    void onDownloadCancelled();
}
