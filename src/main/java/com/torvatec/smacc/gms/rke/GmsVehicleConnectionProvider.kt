/*
 * Bridges the callback-based digital key framework to suspending calls that start and stop
 * connection status updates for a vehicle key. Each start builds a status callback, stores it in a
 * map keyed by the vehicle key and registers it with the framework. It then suspends until
 * RegisterCallback resumes the coroutine, and a stop likewise waits on UnregisterCallback. A mutex
 * serialises start and stop so their map updates and framework calls don't interleave. Stopping
 * needs the callback stored by an earlier start, and framework failures surface as
 * GmsKeyStateMonitoringException carrying a disconnected key state.
 */
package com.torvatec.smacc.gms.rke

import android.content.Context
import app.components.LoggerHolder
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.VehicleConnectionStatusProvider
import com.google.android.gms.dck.DigitalKeyCallback
import com.google.android.gms.dck.DigitalKeyConnectionStatusCallback
import com.google.android.gms.dck.DigitalKeyFramework
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap
import org.slf4j.Logger

internal class GmsVehicleConnectionProvider(val context: Context) : VehicleConnectionStatusProvider {
    /**
     * Holds the callback registered for each key so that stopConnectionUpdates can unregister the
     * same instance. A second start for an equal key replaces the stored callback.
     */
    private val callbacks = ConcurrentHashMap<EvreZaData2, DigitalKeyConnectionStatusCallback>()
    /**
     * Held across each whole framework round trip, so a stop waits until a pending start has been
     * answered.
     */
    private val mutex = Mutex()
    private val logger: Logger = LoggerHolder.getLogger()

    suspend override fun requestConnectionUpdates(vehicleKey: EvreZaData2, ready: VehicleConnectionStatusProvider.ConnectionStatusListener) {
        mutex.withLock {
            logger.debug("Registering connection status callback for key: {}", vehicleKey.evreZaId)
            val executor = createConnectionStatusCallback(vehicleKey, ready)
            this.callbacks.put(vehicleKey, executor)
            // Suspends until the framework answers through RegisterCallback. On failure, the
            // exception propagates out of withLock, which releases the mutex. The callback was
            // stored before registration, so it remains in the map when registration fails.
            suspendCoroutine<Boolean> {
                evreZaFramework().registerConnectionStatusCallback(listOf(vehicleKey.evreZaId), true, executor, RegisterCallback(this, vehicleKey, it))
                this.callbacks.put(vehicleKey, executor)
            }
        }
    }

    suspend override fun stopConnectionUpdates(vehicleKey: EvreZaData2) {
        mutex.withLock {
            // Without a stored callback, the function returns from inside withLock, which releases
            // the mutex, and nothing is unregistered.
            val executor = callbacks[vehicleKey] ?: return
            // The stored callback is invoked directly with this vehicle id before it is
            // unregistered.
            executor.onConnectionStatus(vehicleKey.vehicleId, 2)
            suspendCoroutine<Unit> {
                evreZaFramework().unregisterConnectionStatusCallback(executor, UnregisterCallback(this, vehicleKey, it))
            }
            // Removal happens only after unregistration succeeds. If UnregisterCallback reports a
            // failure, the exception skips this line and the entry stays in the map.
            this.callbacks.remove(vehicleKey)
        }
    }

    /**
     * Resumes the suspended registration with true on success. On failure it resumes with an
     * exception whose key state is disconnected and carries the status code mapped by
     * EvreZaStateError.
     */
    private class RegisterCallback(gvcp: GmsVehicleConnectionProvider, vk: EvreZaData2, cont: Continuation<Boolean>) : DigitalKeyCallback {
        private val continuation: Continuation<Boolean>
        private val provider: GmsVehicleConnectionProvider
        private val vehicleKey: EvreZaData2

        init {
            provider = gvcp
            vehicleKey = vk
            continuation = cont
        }

        override fun onFailure(statusCode: Int) {
            val gvcp = provider
            val vk = vehicleKey
            gvcp.logger.warn("Failed to register connection status callback for key: {}, statusCode: {}", vk.evreZaId, statusCode)
            val stateError = EvreZaStateError()
            val vehicleKeyState = stateError.getEvreZaVehicleKeyState(vehicleKey.vehicleId, VehicleConnectionState.CONNECTION_STATE_DISCONNECTED, stateError.mapGmsCoreToConnectionErrorCode(statusCode))
            continuation.resumeWith(Result.failure(GmsKeyStateMonitoringException("unable to register connection status callback", vehicleKeyState)))
        }

        override fun onSuccess() {
            provider.logger.debug("Registered connection status callback for key: {}", vehicleKey.evreZaId)
            continuation.resumeWith(Result.success(true))
        }
    }

    /**
     * Follows the same pattern as RegisterCallback for unregistration, resuming with Unit on
     * success and with a GmsKeyStateMonitoringException on failure.
     */
    private class UnregisterCallback(gvcp: GmsVehicleConnectionProvider, vk: EvreZaData2, cont: Continuation<Unit>) : DigitalKeyCallback {
        private val continuation: Continuation<Unit>
        private val provider: GmsVehicleConnectionProvider
        private val vehicleKey: EvreZaData2

        init {
            provider = gvcp
            vehicleKey = vk
            continuation = cont
        }

        override fun onFailure(statusCode: Int) {
            val gvcp = provider
            val vk = vehicleKey
            gvcp.logger.warn("Failed to unregister connection status callback for key: {}, statusCode: {}", vk.evreZaId, statusCode)
            val stateError = EvreZaStateError()
            val vehicleKeyState = stateError.getEvreZaVehicleKeyState(vehicleKey.vehicleId, VehicleConnectionState.CONNECTION_STATE_DISCONNECTED, stateError.mapGmsCoreToConnectionErrorCode(statusCode))
            continuation.resumeWith(Result.failure(GmsKeyStateMonitoringException("unable to unregister connection status callback", vehicleKeyState)))
        }

        override fun onSuccess() {
            val gvcp = provider
            val vk = vehicleKey
            gvcp.logger.debug("Unregistered connection status callback for key: {}", vk.evreZaId)
            continuation.resumeWith(Result.success(Unit))
        }
    }

    private fun createConnectionStatusCallback(vehicleKey: EvreZaData2, ready: VehicleConnectionStatusProvider.ConnectionStatusListener): DigitalKeyConnectionStatusCallback {
        return GmsConnectionStatusCallback(this, ready, vehicleKey)
    }

    /**
     * Fetched through getInstance on every call rather than kept in a field.
     */
    private fun evreZaFramework(): DigitalKeyFramework {
        return DigitalKeyFramework.getInstance(context)
    }
}
