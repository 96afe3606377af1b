/*
 * Converts download-library entities into plugin status types: a list of DownloadEntity items into
 * DownloadStatus values, and one DownloadGroupStatus into a DownloadProgressUpdate.
 */
package com.torvatec.downloader.services;

import java.util.List;

import com.torvatec.downloader.downloader_plugin_flutter.DownloadProgressUpdate;
import com.torvatec.downloader.downloader_plugin_flutter.DownloadStatus;

import download.entity.DownloadEntity;
import download.entity.DownloadGroupStatus;

public interface DownloadQueueApi {

  List<DownloadStatus> resolveTasks(List<DownloadEntity> items);

  DownloadProgressUpdate convertTask(DownloadGroupStatus task);
}
