/*
 * Creates the two platform view types over the flutter/platform_views channel and checks how each
 * view's own method channel drives it. create records every call a view sends to Dart on its
 * channel, encodes the params with the standard message codec, and finds the new view in the
 * activity's view tree. The remote 3D view reads a model folder that each test builds in a
 * temporary folder, while the scene view takes a scene file path. Rendering starts when a view
 * receives a surface, and idleUntil pumps the main looper while that work reports back.
 */
package app.remote3d

import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import com.mibeto.remote360framework.RamsesSceneView
import com.mibeto.remote360framework.Remote360View
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugins.RegisteredEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class Remote3dViewsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val host = RegisteredEngine()
    private val activity = host.startActivity().get()
    /**
     * Collects the calls that every view created in the test sends to Dart, across all of their
     * channels.
     */
    private val events = mutableListOf<MethodCall>()

    private fun create(id: Int, viewType: String, params: Map<String, Any>, channel: String): View {
        // The handler is set before create, so messages the view sends while it is being created
        // are recorded too.
        host.engine.dartExecutor.setMessageHandler(channel) { message, reply ->
            events.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message))
            // Replying null completes each send from the view.
            reply.reply(null)
        }
        val buffer = StandardMessageCodec.INSTANCE.encodeMessage(params)!!
        // If encodeMessage leaves the buffer positioned at its end, flipping makes the written
        // bytes readable. A buffer that already has bytes remaining is left as it is.
        if (!buffer.hasRemaining()) buffer.flip()
        // The create call takes params as a byte array, so the encoded bytes are copied out.
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        host.call("flutter/platform_views", "create", mapOf("id" to id, "viewType" to viewType, "params" to bytes))
        // The last matching view in depth-first order is taken as the one just created.
        return views(activity.window.decorView).last()
    }

    /**
     * Walks the tree depth first and keeps only the two view classes, without looking inside them.
     */
    private fun views(view: View): List<View> = when (view) {
        is Remote360View, is RamsesSceneView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The display's surface for a view, as the system gives it once the view is on screen. */
    private fun surface(): SurfaceHolder {
        val surface = Surface(SurfaceTexture(0))
        // Only getSurface is answered, and every other SurfaceHolder method returns null, so the
        // view gets nothing from the holder but the surface.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, method, _ ->
            if (method.name == "getSurface") surface else null
        } as SurfaceHolder
    }

    private fun idleUntil(done: () -> Boolean) {
        // 6000 rounds with 10 ms sleeps give background work about a minute. On timeout the loop
        // returns quietly and leaves the assertions to fail.
        repeat(6000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun remote3dViewTakesItsCallsAndReportsTheMissingRenderer() {
        // The model folder holds EgoCarSettings.xml, carModel/car.ramses and
        // calibrationMasks/left, which the view finds from egoCarModelPath.
        val model = folder.newFolder("ego")
        File(model, "EgoCarSettings.xml").writeText("<settings/>")
        File(model, "carModel").mkdirs()
        File(model, "carModel/car.ramses").writeText("")
        File(model, "calibrationMasks/left").mkdirs()
        val view = create(1, "com.torvatec.flutter/remote_3d_view", mapOf(
            "isLeftSteering" to true, "egoCarModelName" to "G60", "egoCarModelPath" to model.path,
            "modelFileName" to "car.ramses"), "com.torvatec.flutter/remote_3d_view_1") as Remote360View

        // With left steering, the mask path is the model path plus calibrationMasks/left.
        assertEquals("${model.path}/calibrationMasks/left", view.calibrationMaskPath)
        host.call("com.torvatec.flutter/remote_3d_view_1", "setVisibility", false)
        // setVisibility false maps to INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view.visibility)
        // Before rendering starts, rendererDisplay answers ten false flags.
        assertEquals(List(10) { false }, host.call("com.torvatec.flutter/remote_3d_view_1", "rendererDisplay").value)
        assertTrue(host.call("com.torvatec.flutter/remote_3d_view_1", "setCameraPosition", listOf(1.0, 2.0, 3.0)).replied)

        // On screen, the view starts its renderer, whose native library this machine lacks.
        view.surfaceChanged(surface(), 1, 100, 100)
        idleUntil { events.any { it.method == "error" } }
        // Log calls are left out, so the sequence shows rendering turning on, then off, then the
        // error from the missing library.
        assertEquals(listOf("isRendering" to true, "isRendering" to false, "error" to "Failed to load library."),
            events.filter { it.method != "logMessage" && it.method != "logError" }.map { it.method to it.arguments })
    }

    @Test
    fun bothViewsAnswerAMethodTheyDoNotHandle() {
        create(3, "com.torvatec.flutter/ramses_scene_view", mapOf("sceneFile" to "/data/scene.ramses"),
            "com.torvatec.flutter/ramses_scene_view_3")
        // setExposure is not handled by the scene view.
        assertTrue(host.call("com.torvatec.flutter/ramses_scene_view_3", "setExposure", 1.0).notImplemented)

        // This remote view is given only the settings file, which is enough to create it and route
        // its calls.
        val model = folder.newFolder("ego")
        File(model, "EgoCarSettings.xml").writeText("<settings/>")
        create(4, "com.torvatec.flutter/remote_3d_view", mapOf("isLeftSteering" to true, "egoCarModelName" to "G60",
            "egoCarModelPath" to model.path, "modelFileName" to "car.ramses"), "com.torvatec.flutter/remote_3d_view_4")
        // setZoom is not handled by the remote 3D view.
        assertTrue(host.call("com.torvatec.flutter/remote_3d_view_4", "setZoom", 2.0).notImplemented)
    }

    @Test
    fun anOlderRamsesViewDisposedFirstNoLongerTakesCallsOnItsChannel() {
        val older = create(5, "com.torvatec.flutter/ramses_scene_view", mapOf("sceneFile" to "/data/a.ramses"),
            "com.torvatec.flutter/ramses_scene_view_5") as RamsesSceneView
        val newer = create(6, "com.torvatec.flutter/ramses_scene_view", mapOf("sceneFile" to "/data/b.ramses"),
            "com.torvatec.flutter/ramses_scene_view_6") as RamsesSceneView

        // Disposing id 5 removes the handler for the older view's channel only.
        host.call("flutter/platform_views", "dispose", mapOf("id" to 5))

        // The call to the disposed view's channel is not implemented, and its fps stays at 60.
        assertTrue(host.call("com.torvatec.flutter/ramses_scene_view_5", "setFPS", 30).notImplemented)
        assertEquals(60f, older.fps)
        // The newer view still takes calls on its own channel after the older one is gone.
        host.call("com.torvatec.flutter/ramses_scene_view_6", "setFPS", 24)
        assertEquals(24f, newer.fps)
    }

    @Test
    fun ramsesSceneViewTakesFpsAndLuaInputsAndReportsValuesItCannotPass() {
        val channel = "com.torvatec.flutter/ramses_scene_view_2"
        val view = create(2, "com.torvatec.flutter/ramses_scene_view", mapOf("sceneFile" to "/data/scene.ramses"), channel) as RamsesSceneView
        assertEquals("/data/scene.ramses", view.sceneFilePath)

        // Sends an fps, a redraw and two Lua inputs, one boolean and one string.
        val replies = listOf(host.call(channel, "setFPS", 30), host.call(channel, "redraw"),
            host.call(channel, "setLuaInterfaceInput", listOf("Car", listOf("doors"), "open", true)),
            host.call(channel, "setLuaInterfaceInput", listOf("Car", listOf("doors"), "name", "left")))

        // Every call is answered, even the one whose value the view rejects.
        assertTrue(replies.all { it.replied })

        assertEquals(30f, view.fps)
        // The boolean input passes, while the string is reported as an error event on the view's
        // channel rather than as a failed reply.
        assertEquals(listOf("Unknown value type for setLuaInterfaceInput: class java.lang.String"),
            events.filter { it.method == "error" }.map { it.arguments })
    }
}
