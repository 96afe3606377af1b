/*
 * Turns an extension's URL list into at most one feature service through a chain of small flows.
 * The URL strings are parsed to URIs, and only URIs whose scheme starts with sdip+wifi pass on.
 * Each one that passes becomes a FeatureService built from the extension's name and type, the
 * given IP address and the URI's port. Each flow only wraps its upstream and forwards values
 * through its collector, so nothing runs until firstOrNull collects. That collection stops after
 * the first emitted value.
 */
package com.sysalio.carconnectionevo.util

import android.net.Uri
import logging.Logger
import model.ExtensionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import pairing2.FeatureService

class SdipCoreWifiExtensionsMapper {

    /**
     * Returns null when no URL passes the filter. It also returns null when ipAddress is null,
     * because that null is the first value emitted.
     */
    suspend fun mapToFeatureService(extensionInfo: ExtensionInfo, ipAddress: String?): FeatureService? {
        Logger.d("EVO: parse $extensionInfo to feature service")
        return extensionInfo.getUrlsAsUriFlow()
            .filterSdipWifiExtension()
            .parseToFeatureService(ipAddress, extensionInfo)
            .firstOrNull()
    }

    private fun ExtensionInfo.getUrlsAsUriFlow(): Flow<Uri> {
        // Null entries are dropped, and the URLs keep their list order, which decides which match
        // wins.
        return UriFlow(urls.filterNotNull().asFlow())
    }

    private class UriFlow(private val upstream: Flow<String>) : Flow<Uri> {
        override suspend fun collect(collector: FlowCollector<Uri>) {
            upstream.collect(UriCollector(collector))
        }
    }

    private class UriCollector(private val collector: FlowCollector<Uri>) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            collector.emit(Uri.parse(value))
        }
    }

    private fun Flow<Uri>.filterSdipWifiExtension(): Flow<Uri> {
        return SdipWifiFilterFlow(this)
    }

    private class SdipWifiFilterFlow(private val upstream: Flow<Uri>) : Flow<Uri> {
        override suspend fun collect(collector: FlowCollector<Uri>) {
            upstream.collect(SdipWifiFilterCollector(collector))
        }
    }

    // Passes on only URIs whose scheme marks an SDIP extension reachable over Wi-Fi
    private class SdipWifiFilterCollector(private val collector: FlowCollector<Uri>) : FlowCollector<Uri> {
        override suspend fun emit(value: Uri) {
            // Strings without a scheme give a null scheme and are skipped. Any scheme beginning
            // with this prefix passes, not only an exact match.
            if (value.scheme?.startsWith("sdip+wifi") == true)
                collector.emit(value)
        }
    }

    private fun Flow<Uri>.parseToFeatureService(ipAddress: String?, extensionInfo: ExtensionInfo): Flow<FeatureService?> {
        return FeatureServiceFlow(this, ipAddress, this@SdipCoreWifiExtensionsMapper, extensionInfo)
    }

    private class FeatureServiceFlow(private val upstream: Flow<Uri>, private val ipAddress: String?, private val mapper: SdipCoreWifiExtensionsMapper, private val extensionInfo: ExtensionInfo) : Flow<FeatureService?> {
        override suspend fun collect(collector: FlowCollector<FeatureService?>) {
            upstream.collect(FeatureServiceCollector(collector, ipAddress, mapper, extensionInfo))
        }
    }

    // Emits null when no IP address is known for the extension
    private class FeatureServiceCollector(private val collector: FlowCollector<FeatureService?>, private val ipAddress: String?, private val mapper: SdipCoreWifiExtensionsMapper, private val extensionInfo: ExtensionInfo,) : FlowCollector<Uri> {
        override suspend fun emit(value: Uri) {
            val featureService = if (ipAddress != null) {
                // Uri.getPort returns -1 when the URI has no explicit port, and that -1 is passed
                // on unchanged.
                FeatureService(extensionInfo.name, extensionInfo.type, ipAddress, value.port).also {
                    Logger.d("EVO: Parsed ${extensionInfo.name} to $it")
                }
            } else {
                Logger.w("EVO: Could not parse extension info to feature service. ipAddress is null")
                null
            }

            collector.emit(featureService)
        }
    }
}
