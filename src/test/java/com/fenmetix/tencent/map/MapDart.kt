package com.fenmetix.tencent.map

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugins.RegisteredEngine
import org.robolectric.Shadows.shadowOf

/**
 * Plays Dart for the map plugins: the app's registered engine shown in its activity, map views
 * created over flutter/platform_views, calls on a view's channel and the events it sends back.
 */
class MapDart {
    val host = RegisteredEngine()
    val activity = host.startActivity()
    val events = mutableListOf<MethodCall>()

    /** Creates map view id of viewType from the creation arguments; returns the map view. */
    fun create(
        id: Int,
        params: Map<String, Any?> = emptyMap(),
        viewType: String = "bmw/plugin/tencent_atlas",
    ): TextureMapView {
        host.engine.dartExecutor.setMessageHandler("bmw/plugin/tencent_atlas_$id") { message, reply ->
            events.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message))
            reply.reply(null)
        }
        val buffer = StandardMessageCodec.INSTANCE.encodeMessage(params)!!
        if (!buffer.hasRemaining()) buffer.flip()
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        val created = host.call(
            "flutter/platform_views", "create", mapOf("id" to id, "viewType" to viewType, "params" to bytes))
        check(created.error == null) { created.error!!.message!! }
        idle()
        return mapViews(activity.get().window.decorView).last()
    }

    fun call(id: Int, method: String, arguments: Any? = null): RegisteredEngine.Reply =
        host.call("bmw/plugin/tencent_atlas_$id", method, arguments).also { idle() }

    fun events(method: String): List<Any?> = events.filter { it.method == method }.map { it.arguments }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun mapViews(view: View): List<TextureMapView> = when (view) {
        is TextureMapView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { mapViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
