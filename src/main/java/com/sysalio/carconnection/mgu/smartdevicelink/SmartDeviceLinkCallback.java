/*
 * Receives smart device link events: status text, data with its filename, errors with a code and
 * reason, messages, progress and download failures.
 */
package com.sysalio.carconnection.mgu.smartdevicelink;

public interface SmartDeviceLinkCallback {
    void onStatusChanged(String status);

    void onDataReceived(byte[] data, String filename);

    void onError(int errorCode, SmartDeviceLinkErrorReason reason, String message);

    void onMessageReceived(String message);

    void onProgress(int progress);

    void onDownloadFailed(SmartDeviceLinkDownloadException exception);
}
