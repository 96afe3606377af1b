package com.torvatec.native_extension_flutter_plugin.src.service.widget

import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import unnamed.HostWidgetService

/**
 * Host interface that listens to events emitted to the host side from the Dart side
 */
val bridgeInterfaceListener: Flow<WidgetAction> =
    channelFlow {
        // The flow is cold, so each collector runs setUp with its own forwarder.
        val bridgeService = HostWidgetEventForwarder(this)
        val flutterPluginBinding =
            WidgetAppContainer.flutterPluginBinding
        // Throws IllegalArgumentException, failing the collector, if no plugin binding is attached
        // yet.
        HostWidgetService.setUp(
            requireNotNull(flutterPluginBinding?.binaryMessenger),
            bridgeService,
        )
        // Keeps the channel open until the collector cancels.
        awaitClose {}
    }
