/*
 * Implements EvreZaPlugin as an inert client. Every support check, isSessionActive and
 * checkPassiveEntryAvailable report false, getActiveKey returns null and getStatus returns an
 * empty map. Session, report and setter calls return without doing anything. Only the three
 * vehicle action methods signal the missing capability, by throwing EvreZaNotSupportedException.
 */
package com.torvatec.smacc.implementation

import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.EvreZaPlugin
import com.torvatec.smacc.exceptions.EvreZaNotSupportedException

class NoOpEvreZaClient : EvreZaPlugin {

    override fun isRkeSupportedByWalletVersion() = false

    override fun isRkeSupportedByPhoneManufacturer(): Boolean = false

    /**
     * No key is ever active here, so callers must handle the null result.
     */
    override fun getActiveKey(): EvreZaData2? {
        return null
    }

    override fun isRkeSupportedByOSVersion(): Boolean {
        return false
    }

    /**
     * Stays false even after startSession, because startSession keeps no state.
     */
    override fun isSessionActive(): Boolean {
        return false
    }

    override fun clearReportsForEvreZa(evreZaData: EvreZaData2) {
    }

    override fun setVehicleId(vehicleId: String) {
    }

    override fun getStatus(): Map<Any?, Any?> {
        return emptyMap()
    }

    override fun onDetachedFromActivity() {
    }

    override fun isRkeSupportedByPhoneHardware() = false

    override suspend fun requestVehicleReport() {
    }

    override suspend fun stopSession() {
    }

    override suspend fun startSession() {
    }

    override suspend fun checkPassiveEntryAvailable(): Boolean {
        return false
    }

    /**
     * Vehicle commands always throw rather than silently doing nothing, so callers must catch
     * EvreZaNotSupportedException.
     */
    @Throws(EvreZaNotSupportedException::class)
    override suspend fun performAction(functionId: Int, actionId: Int) {
        throw EvreZaNotSupportedException
    }

    /**
     * Starting and stopping an enduring action both throw, like performAction.
     */
    @Throws(EvreZaNotSupportedException::class)
    override suspend fun performEnduringAction(functionId: Int, actionId: Int) {
        throw EvreZaNotSupportedException
    }

    @Throws(EvreZaNotSupportedException::class)
    override suspend fun stopEnduringAction(functionId: Int, actionId: Int) {
        throw EvreZaNotSupportedException
    }
}
