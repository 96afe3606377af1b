/*
 * Bridges the host activity's lifecycle to the map view factory. The engine binding is stored when
 * the engine attaches. When the activity attaches, the plugin observes the activity lifecycle,
 * creates the factory once and registers it under a fixed view-type string. Each lifecycle
 * callback is then forwarded to the factory as the matching MapState value. onAttachedToEngine
 * must run before onAttachedToActivity, because the latter reads flutterBinding.
 */
package com.fenmetix.tencent.map

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import `in`.MapViewFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference

class TencentAtlasAndroidPlugin: FlutterPlugin, ActivityAware,
    DefaultLifecycleObserver {
  private var viewFactory: MapViewFactory? = null
  private lateinit var flutterBinding: FlutterPlugin.FlutterPluginBinding
  private lateinit var lifecycle: Lifecycle

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    flutterBinding = flutterPluginBinding
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    binding.lifecycle.let {
      // The lifecycle is unwrapped from HiddenLifecycleReference; the cast throws
      // ClassCastException for any other lifecycle type.
      lifecycle = (it as HiddenLifecycleReference).lifecycle
      lifecycle.addObserver(this)

      // The null check keeps the same factory instance when an activity attaches again.
      if (viewFactory == null) {
        viewFactory = MapViewFactory(flutterBinding.binaryMessenger, lifecycle)
      }
      flutterBinding.platformViewRegistry.registerViewFactory(
        "bmw/plugin/tencent_atlas", viewFactory!!)
    }
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    binding.lifecycle.let {
      // Only the lifecycle observer is renewed here; the factory and its registration from the
      // first attach are kept.
      lifecycle = (it as HiddenLifecycleReference).lifecycle
      lifecycle.addObserver(this)
    }
  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    viewFactory?.onMapStateChanged(MapState.CREATE)
  }

  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    viewFactory?.onMapStateChanged(MapState.RESUME)
  }

  override fun onStart(owner: LifecycleOwner) {
    super.onStart(owner)
    viewFactory?.onMapStateChanged(MapState.START)
  }

  override fun onPause(owner: LifecycleOwner) {
    super.onPause(owner)
    viewFactory?.onMapStateChanged(MapState.PAUSE)
  }

  override fun onStop(owner: LifecycleOwner) {
    super.onStop(owner)
    viewFactory?.onMapStateChanged(MapState.STOP)
  }

  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
    viewFactory?.onMapStateChanged(MapState.DESTROY)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    // Delegating stops observation of the outgoing activity's lifecycle, and
    // onReattachedToActivityForConfigChanges then observes the new one.
    onDetachedFromActivity()
  }

  override fun onDetachedFromActivity() {
    // Requires a prior activity attach, because lifecycle is lateinit and throws if never
    // assigned.
    lifecycle.removeObserver(this)
  }
}
