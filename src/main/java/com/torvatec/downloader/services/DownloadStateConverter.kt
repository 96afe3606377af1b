package com.torvatec.downloader.services

import com.torvatec.downloader.models.DownloadStateInternal

internal class DownloadStateConverter {
    fun parseDownloadState(name: String): DownloadStateInternal {
        // valueOf throws IllegalArgumentException unless name matches a constant exactly.
        return DownloadStateInternal.valueOf(name)
    }

    fun stateToString(state: DownloadStateInternal): String {
        return state.toString()
    }
}
