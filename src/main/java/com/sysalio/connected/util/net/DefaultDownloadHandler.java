package com.sysalio.connected.util.net;

import com.sysalio.connected.car.util.Logger;

import java.io.IOException;

/**
 * A download handler that logs each outcome; subclasses handle the ones they need.
 */
public class DefaultDownloadHandler<T> implements AsyncDownloadHandler<T> {

    private static final Logger sLogger = Logger.getLogger("connected.util.net");

    @Override
    public void onDownloadSucceeded(T data) {
        sLogger.d("Download succeeded");
    }

    @Override
    public void onDownloadFailed(int statusCode) {
        sLogger.w("Download failed with status %d", statusCode);
    }

    @Override
    public void onExceptionOccurred(IOException exception) {
        sLogger.w(exception, "Download failed");
    }

    @Override
    public void onDownloadCancelled() {
        sLogger.d("Download cancelled");
    }
}
