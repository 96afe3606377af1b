package com.torvatec.downloader.models

import com.torvatec.downloader.downloader_plugin_flutter.DownloadState

/** State of a stored download; kept in the database by its name (DownloadStateConverter). */
enum class DownloadStateInternal {
    QUEUED,
    DOWNLOADING,
    PAUSED,
    WAITING_FOR_NETWORK,
    DOWNLOAD_FINISHED,
    FAILED,
    UNKNOWN;

    /** A download in a final state is not run again: it finished or failed. */
    fun isFinalState(): Boolean = this == DOWNLOAD_FINISHED || this == FAILED

    fun toDownloadState(): DownloadState = when (this) {
        QUEUED -> DownloadState.QUEUED
        DOWNLOADING -> DownloadState.DOWNLOADING
        PAUSED -> DownloadState.PAUSED
        WAITING_FOR_NETWORK -> DownloadState.WAITING_FOR_NETWORK
        DOWNLOAD_FINISHED -> DownloadState.DOWNLOAD_FINISHED
        FAILED -> DownloadState.FAILED
        UNKNOWN -> DownloadState.UNKNOWN
    }
}
