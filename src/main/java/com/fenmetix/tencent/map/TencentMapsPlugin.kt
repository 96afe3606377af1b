/*
 * Registers a Flutter platform view factory for maps and forwards the host activity's lifecycle
 * events to it. The engine binding is stored on engine attach. On activity attach, the activity's
 * Lifecycle is unwrapped, this object is added as an observer, and the factory is created once and
 * registered under a fixed view type. Each DefaultLifecycleObserver callback is mapped to a
 * MapState value and passed to the factory. Config-change detach and reattach move the observer to
 * the new Lifecycle without creating another factory.
 */
package com.fenmetix.tencent.map

import androidx.annotation.NonNull
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import `in`.MapViewFactory

class TencentMapsPlugin : FlutterPlugin, ActivityAware, DefaultLifecycleObserver {
    /**
     * Set in onAttachedToEngine and read in onAttachedToActivity, so the engine attach must come
     * first or this lateinit access throws.
     */
    private lateinit var flutterBinding: FlutterPlugin.FlutterPluginBinding
    private lateinit var lifecycle: Lifecycle
    private var viewFactory: MapViewFactory? = null
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        flutterBinding = flutterPluginBinding
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The activity binding hands out its lifecycle as an opaque object; the cast to
        // HiddenLifecycleReference unwraps the androidx Lifecycle that accepts observers.
        lifecycle = (binding.lifecycle as HiddenLifecycleReference).lifecycle
        lifecycle.addObserver(this)
        // The factory is created only on the first activity attach and then kept, so it keeps the
        // messenger and the Lifecycle it received at that moment.
        if (viewFactory == null) {
            viewFactory = MapViewFactory(flutterBinding.binaryMessenger, lifecycle)
        }
        flutterBinding.platformViewRegistry.registerViewFactory("tencent.fenmetix.com/map", viewFactory!!)
    }

    override fun onDetachedFromActivity() {
        lifecycle.removeObserver(this)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        lifecycle = (binding.lifecycle as HiddenLifecycleReference).lifecycle
        lifecycle.addObserver(this)
    }

    /**
     * Reuses the full detach path, which only removes the observer; viewFactory is left intact so
     * a later attach can reuse it.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    /**
     * Each callback keeps the default behaviour, then forwards the matching MapState; the ?. skips
     * forwarding while viewFactory is still null.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewFactory?.onMapStateChanged(MapState.CREATE)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewFactory?.onMapStateChanged(MapState.START)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewFactory?.onMapStateChanged(MapState.RESUME)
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

}
