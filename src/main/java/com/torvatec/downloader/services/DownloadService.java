/*
 * Controls downloads by string task id (cancel, resume, delete), sets a Wi-Fi-only switch,
 * replaces the whole queue, and reads a task's group status and file entities; renaming goes by
 * absolute path instead of task id.
 */
package com.torvatec.downloader.services;

import java.util.List;

import download.entity.DownloadEntity;
import download.entity.DownloadGroupStatus;
import download.entity.DownloadRequest;

public interface DownloadService {

  void cancelDownload(String taskId);

  void resumeDownload(String taskId);

  void deleteDownload(String taskId);

  void setWifiOnly(boolean wifiOnly);

  void setQueue(List<DownloadRequest> taskIds);

  DownloadGroupStatus getTask(String taskId);

  List<DownloadEntity> getTaskFiles(String taskId);

  void renameFile(String currentAbsolutePath, String newFileName);


  /**
   * Callback shape for reporting task changes and finished files; sizeBytes is a boxed Long, so it
   * may be null.
   */
  interface DownloadCallback {

    void onTaskChanged(DownloadGroupStatus task);

    void onFileReady(String taskId, String fileName, boolean success, Long sizeBytes);
  }
}
