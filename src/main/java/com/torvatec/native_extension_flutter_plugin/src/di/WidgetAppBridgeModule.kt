/*
 * Wires the widget side of the plugin to Flutter. It creates a FlutterWidgetService on the plugin
 * binding's binary messenger and, on first access, builds one WidgetBridgeViewModel from that
 * service and the three injected collaborators.
 */
package com.torvatec.native_extension_flutter_plugin.src.di

import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetRegistry
import com.torvatec.native_extension_flutter_plugin.src.service.widget.WidgetBridgeViewModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data_update.DataRefreshService
import com.torvatec.native_extension_flutter_plugin.src.service.widget.image.ImageService

import io.flutter.embedding.engine.plugins.FlutterPlugin

import unnamed.FlutterWidgetService

class WidgetAppBridgeModule(
    flutterPluginBinding: FlutterPlugin.FlutterPluginBinding,
    dataUpdateService: DataRefreshService,
    imageService: ImageService,
    widgetMetaInfoManager: WidgetRegistry,
) {
    private val flutterWidgetService = FlutterWidgetService(flutterPluginBinding.binaryMessenger)

    /**
     * by lazy builds the view model once, on first read, and returns that same instance
     * afterwards.
     */
    val widgetBridgeViewModel: WidgetBridgeViewModel by lazy {
        WidgetBridgeViewModel(flutterWidgetService, dataUpdateService, imageService, widgetMetaInfoManager)
    }
}
