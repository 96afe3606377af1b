/*
 * Drives the quick action calls of native_quick_action_flutter_plugin and reads the resulting
 * dynamic shortcuts back from ShortcutManager by id. The state flags add or remove the lock and
 * find shortcuts, addScan adds the scan shortcut, and logout removes the vehicle ones. A state is
 * sent as a map only when one is given.
 */
package app.shortcut

import android.content.pm.ShortcutManager
import io.flutter.plugins.RegisteredEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShortcutPluginTest {
    private val host = RegisteredEngine()
    private val manager =
        RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)!!

    /**
     * With no state, the call carries null arguments.
     */
    private fun call(method: String, state: Boolean? = null) =
        host.call("native_quick_action_flutter_plugin", method, state?.let { mapOf("state" to it) })

    /**
     * Sorting makes the comparison independent of the order in which the manager lists shortcuts.
     */
    private fun ids() = manager.dynamicShortcuts.map { it.id }.sorted()

    @Test
    fun quickActionsAreSetAndRemovedThroughShortcutManager() {
        // setVehicleLockState answers with the state it applied.
        assertEquals(true, call("setVehicleLockState", true).value)
        call("addScan")
        call("setFindVehicleState", true)
        assertEquals(listOf("scan", "vehicle_find", "vehicle_lock"), ids())

        val lock = manager.dynamicShortcuts.first { it.id == "vehicle_lock" }
        assertEquals("Lock vehicle", lock.shortLabel.toString())
        // The lock shortcut opens the route URI with remoteService=lock and the shortcut's source
        // and action type.
        assertEquals(
            "com.fenmetix://route/vehicle?remoteService=lock&native_source=NativeHomeScreenShortCut_Android&action_type=lock",
            lock.intent!!.data.toString()
        )

        assertEquals(false, call("setVehicleLockState", false).value)
        assertEquals(listOf("scan", "vehicle_find"), ids())
        // logout takes the vehicle shortcuts away and leaves only scan.
        assertTrue(call("logout").replied)
        assertEquals(listOf("scan"), ids())
    }

    @Test
    fun repeatedOrStatelessCallsChangeNothing() {
        call("addScan")
        // A second addScan does not add another shortcut, because both use the id scan.
        call("addScan")
        val stateless = call("setVehicleLockState")
        assertTrue(stateless.replied)
        // Without a state, the call is answered with null and no shortcut changes.
        assertNull(stateless.value)
        assertEquals(listOf("scan"), ids())
    }
}
