/*
 * Callbacks reporting a file download: its start by server path, percentage progress, and
 * completion with bytes and name, failure, cancellation, or a coded error.
 */
package com.sysalio.carconnection.mgu.smartdevicelink;

public interface SmartDeviceLinkDownloadListener {

  void onDownloadStarted(String remoteServerFilePath);

  void onProgress(int percentage);

  void onDownloadComplete(byte[] downloadedFile, String downloadedFileName);

  void onDownloadFailed(SmartDeviceLinkDownloadException ex);

  void onDownloadCancelled(String downloadServerFilePath);

  void onError(int errorId, SmartDeviceLinkErrorReason errorReason, String errorMsg);

}
