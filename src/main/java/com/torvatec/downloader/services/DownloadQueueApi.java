package com.torvatec.downloader.services;

import java.util.List;

import com.torvatec.downloader.downloader_plugin_flutter.DownloadProgressUpdate;

import download.entity.DownloadGroupStatus;

/**
 * Lists are raw, so element types are not checked at compile time.
 */
public interface DownloadQueueApi {

  List resolveTasks(List items);

  DownloadProgressUpdate convertTask(DownloadGroupStatus task);
}
