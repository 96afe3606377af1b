/*
 * Keeps an RSU upload registration in line with two inputs: whether a caller asked to register,
 * and whether the MGU head unit is connected. Every change to either input goes through
 * updateRegistration, which registers through an RsuAdapter from carConnection, reports
 * UNREGISTERED while disconnected, or cancels retries and tears everything down. An
 * ANOTHER_SOURCE_ACTIVE failure is retried on rsuExecutor with delays from the retry policy, and
 * each retry re-enters updateRegistration. State changes and errors go to the registered
 * listeners.
 */
package app.rsu

import app.support.Logger2
import app.support.RetryPolicy
import app.support.RetryPolicy.RetryState
import com.sysalio.carconnection.configuration.CarConnectionHeadUnit
import com.sysalio.carconnection.connection.CarConnectionHMIType
import com.sysalio.carconnection.connection.CarConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionState
import com.sysalio.carconnection.connection.NetworkConnectionType
import com.sysalio.carconnection.mgu.rsu.RsuRegistrationState
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.internal.remoting.rsu.RsuServiceException
import com.sysalio.connected.sdk.remoting.rsu.RsuAdapter
import rsu.RegistrationStateListener
import rsu.RemoteSoftwareUpgradeListener
import rsu.RsuManager
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

internal class RsuRegistrationManager(
    private val carConnection: CarConnection,
    private val logger: Logger2,
    private val rsuExecutor: ScheduledExecutorService,
    private val retryStrategy: RetryPolicy,
) : RsuManager {

    private var adapter: RsuAdapter? = null
    private var rsuListener: RemoteSoftwareUpgradeListener? = null
    /**
     * Caller intent, set by registerRsuUploader and cleared by deregisterRsuUploader.
     */
    private var shouldTryRegisterRsu = false
    private var isConnectedToCeGw = false
    /**
     * Null means no retry sequence is running; the value is passed back into
     * retryStrategy.nextState.
     */
    private var retryState: RetryState? = null
    private var retryFuture: ScheduledFuture<*>? = null
    private val observers = mutableListOf<RegistrationStateListener>()
    private var registrationState = RsuRegistrationState.UNREGISTERED

    override val rsuRegistrationState: RsuRegistrationState
        get() = registrationState

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice.
     */
    override fun addRsuRegistrationStateListener(listener: RegistrationStateListener) {
        synchronized(observers) {
            observers.add(listener)
        }
    }

    @Synchronized
    override fun deregisterRsuUploader() {
        shouldTryRegisterRsu = false
        logger.debug("Deregister RemoteSoftwareUpgrade, change state to ShouldNotTryRegisterRSU")
        updateRegistration()
    }

    /**
     * A pairing abort counts as a disconnect.
     */
    override fun onPairingAborted(e: CarConnectionError?) {
        isConnectedToCeGw = false
        logger.debug("Connection changed. Pairing to mgu aborted with error $e")
        updateRegistration()
    }

    override fun onHandshakeSuccess(headUnit: CarConnectionHeadUnit) {
        // Intentionally emtpy
    }

    override fun onNetworkChanged(type: NetworkConnectionType, state: NetworkConnectionState) {
        // Intentionally emtpy
    }

    private fun notifyObservers(state: RsuRegistrationState, e: Throwable?) {
        synchronized(observers) {
            for (observer in observers) {
                observer.onRegistrationStateChanged(state, e)
            }
        }
    }

    override fun onConnectionChanged(headUnit: CarConnectionHeadUnit, hmiType: CarConnectionHMIType, state: CarConnectionState) {
        // Only MGU events count. Example: CONNECTED while the flag is false flips it and updates
        // the registration; a second CONNECTED only logs.
        if (headUnit == CarConnectionHeadUnit.MGU) {
            val isConnected = state == CarConnectionState.CONNECTED
            if (isConnected != isConnectedToCeGw) {
                isConnectedToCeGw = isConnected
                logger.debug("Connection changed. Is connected to CeGW: $isConnectedToCeGw")
                updateRegistration()
            } else {
                logger.verbose("CarConnectionState has not changed")
            }
        }
    }

    override fun onCompanionDevicePairingRequired() {
        // Intentionally empty
    }

    override fun onVinReceived(vin: String) {
        // Intentionally empty
    }

    override fun onConnectingToCarWiFi(ssid: String) {
        // Intentionally empty
    }

    override fun onTokenRequired(
        headUnitId: String,
        timestamp: Long,
        lifeCycleId: String,
        installationId: String,
        newTokenRequired: Boolean,
    ) {
        // Intentionally empty
    }

    @Synchronized
    override fun registerRsuUploader(rsuListener: RemoteSoftwareUpgradeListener): Boolean {
        logger.debug("Trying to register for RemoteSoftwareUpgrade uploads")

        // A second registerRsuUploader() returns false and keeps the first listener until
        // onDeregistered clears the flag.
        if (shouldTryRegisterRsu) {
            logger.warn("Already registered for RemoteSoftwareUpgrade uploads")
            return false
        }

        shouldTryRegisterRsu = true
        this.rsuListener = rsuListener
        updateRegistration()

        return true
    }

    /**
     * Try to register.
     */
    @Synchronized
    private fun registerRsuClient() {
        // Detaches the listener from the previous adapter before fetching a new one, so a retry
        // never leaves it attached to a stale adapter.
        adapter?.unregisterRsuAdapterListener(rsuListener)
        adapter = try {
            carConnection.getAdapter(RsuAdapter::class.java)
        } catch (e: Exception) {
            logger.error("RemoteSoftwareUpgradeAdapter could not be constructed", e)
            updateRegistrationState(null, e)
            return
        }

        val adapterLocal = adapter
        adapterLocal?.let {
            rsuListener?.setAdapter(adapterLocal)
            adapterLocal.registerRsuAdapterListener(rsuListener)

            try {
                adapterLocal.registerSourceSync()
                // Clears retryState so a later failure starts a fresh retry sequence.
                retryState = null
                updateRegistrationState(RsuRegistrationState.REGISTERED, null)
            } catch (e: RsuServiceException) {
                logger.error("RsuAdapter RSU Service exception", e)

                when (e.reason) {
                    RsuServiceException.Reason.ANOTHER_SOURCE_ACTIVE -> {
                        // While retries remain, the state is left unchanged and no observer is
                        // notified. Once the policy is exhausted, the adapter is detached and
                        // ANOTHER_SOURCE_ACTIVE is reported.
                        val retryScheduled = scheduleRetry()
                        if (!retryScheduled) {
                            rsuListener?.setAdapter(null)
                            updateRegistrationState(RsuRegistrationState.ANOTHER_SOURCE_ACTIVE, e)
                        }
                    }
                    else -> {
                        // Observers are notified even when the state is already UNREGISTERED,
                        // because an exception is passed.
                        updateRegistrationState(RsuRegistrationState.UNREGISTERED, e)
                    }
                }
            }
        }
    }

    @Synchronized
    private fun scheduleRetry(): Boolean {
        val nextState = retryStrategy.nextState(retryState)
        retryState = nextState
        // A null delay means the policy gives up. The logged seconds use integer division, so 1500
        // ms shows as 1.
        val delay = nextState.nextRetryDelayInMillis
        return if (delay == null) {
            logger.warn("Retry of registerRsuClient failed after ${nextState.retryCount} retries")
            false
        } else {
            logger.debug("Scheduling retry #${nextState.retryCount + 1} of registerRsuClient in ${delay / 1000} seconds")
            // The task re-runs updateRegistration rather than registerRsuClient, so a cleared
            // intent or a lost connection is respected when it fires.
            retryFuture = rsuExecutor.schedule({ updateRegistration() }, delay, TimeUnit.MILLISECONDS)
            true
        }
    }

    private fun resetState() {
        logger.debug("Reset and Cleanup of RemoteSoftwareUpgrade states")
        rsuListener?.setAdapter(null)
        rsuListener = null
        adapter = null
        updateRegistrationState(RsuRegistrationState.UNREGISTERED, null)
    }

    private fun unregisterSource() {
        // Unregistering happens only from REGISTERED; in any other state only the adapter listener
        // is removed and the local references are reset.
        if (rsuRegistrationState == RsuRegistrationState.REGISTERED) {
            logger.debug("Unregistering from RemoteSoftwareUpgrade uploads")

            adapter?.let { rsuAdapter ->
                try {
                    rsuAdapter.unregisterSourceSync()
                } catch (e: RsuServiceException) {
                    logger.warn("Unregistering from RemoteSoftwareUpgrade failed with reason: ${e.reason}")
                }
            }
        }
        // Runs in every state, even if unregisterSourceSync failed.
        adapter?.unregisterRsuAdapterListener(rsuListener)
    }

    @Synchronized
    private fun updateRegistration() {
        logger.debug("Update registration to RemoteSoftwareUpgrade for state: shouldTryRegisterRsu: $shouldTryRegisterRsu, isConnectedToCeGw: $isConnectedToCeGw")

        when (shouldTryRegisterRsu) {
            true -> {
                if (isConnectedToCeGw) {
                    registerRsuClient()
                } else {
                    // The adapter, listener and any scheduled retry stay in place; a retry that
                    // fires later lands here again.
                    updateRegistrationState(RsuRegistrationState.UNREGISTERED, null)
                }
            }
            false -> {
                // cancel(false) does not interrupt a retry already running. unregisterSource must
                // run before resetState, because it checks for REGISTERED and resetState sets
                // UNREGISTERED.
                retryFuture?.cancel(false)
                retryState = null
                unregisterSource()
                resetState()
            }
        }
    }

    /**
     * Notifies when the state actually changes or an exception is passed. A null state keeps the
     * current one but still reports the error; REGISTERED to REGISTERED with no error notifies
     * nothing.
     */
    private fun updateRegistrationState(state: RsuRegistrationState?, e: Exception?) {
        if ((state != null && state != this.rsuRegistrationState) || e != null) {
            if (state != null) {
                this.registrationState = state
            }
            notifyObservers(rsuRegistrationState, e)
        }
    }
}
