package com.torvatec.remote_3d_view

import app.remote3d.RamsesPlatformViewFactory
import app.remote3d.Remote3dViewFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * The remote_3d_view plugin: gives Flutter the 3D car views, the 360° camera view
 * (com.torvatec.flutter/remote_3d_view) and the Ramses scene view
 * (com.torvatec.flutter/ramses_scene_view); each view then talks over its own channel.
 */
class Remote3dViewPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.platformViewRegistry.registerViewFactory(
            "com.torvatec.flutter/remote_3d_view", Remote3dViewFactory(binding.binaryMessenger))
        binding.platformViewRegistry.registerViewFactory(
            "com.torvatec.flutter/ramses_scene_view", RamsesPlatformViewFactory(binding.binaryMessenger))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}
