/*
 * Writes vehicle identifications, classic Bluetooth connections and the installation id through
 * repositories and providers over one SharedPreferencesProvider. It reads them back through new
 * instances, so each check covers what was stored and not just in-memory state.
 */
package com.sysalio.carconnectionevo.models.storage

import org.robolectric.RuntimeEnvironment
import com.sysalio.carconnectionevo.providers.InstallationIdProvider
import com.sysalio.carconnectionevo.providers.SharedPreferencesProvider
import java.util.UUID
import model.VehicleIdentification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VehicleIdentificationRepositoryTest {

    private val preferences = SharedPreferencesProvider(RuntimeEnvironment.getApplication())
    private val headUnitId = UUID.randomUUID()

    @Test
    fun completeIdentificationReplacesPartialOnesAndIsReadBackAfterRestart() {
        val repository = VehicleIdentificationRepository(preferences)
        repository.update(VehicleIdentification(headUnitId, null))
        repository.update(VehicleIdentification(null, "WBA0001"))
        // A VIN containing a comma, also without a head unit id; none of the three partial entries
        // survive once the complete entry is added.
        repository.update(VehicleIdentification(null, "WBA,0002"))
        repository.update(VehicleIdentification(headUnitId, "WBA0001"))

        val reloaded = VehicleIdentificationRepository(preferences)
        // After the four updates, only the entry with both a head unit id and a VIN remains.
        assertEquals(listOf(VehicleIdentification(headUnitId, "WBA0001")), reloaded.getAll())
        assertEquals("WBA0001", reloaded.getVin(headUnitId))

        reloaded.delete(VehicleIdentification(headUnitId, "WBA0001"))
        // Reading through a new repository shows that the deletion reached storage.
        assertNull(VehicleIdentificationRepository(preferences).getVin(headUnitId))
    }

    @Test
    fun classicConnectionsAndInstallationIdSurviveARestart() {
        BluetoothClassicConnectionRepository(preferences).saveConnection(headUnitId)
        assertEquals(listOf(headUnitId), BluetoothClassicConnectionRepository(preferences).getAll())

        val installationId = InstallationIdProvider(preferences).installationUuid
        // Equal ids from two providers show that the first call stored its id and the second read
        // it back instead of making a new one.
        assertEquals(installationId, InstallationIdProvider(preferences).installationUuid)
        assertTrue(installationId.msb != 0L || installationId.lsb != 0L)
    }
}
