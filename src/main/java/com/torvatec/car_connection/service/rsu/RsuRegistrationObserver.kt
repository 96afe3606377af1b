package com.torvatec.car_connection.service.rsu

import com.torvatec.car_connection.RemoteSoftwareUpgradeUploadServiceNativeApi
import com.sysalio.carconnection.mgu.rsu.RsuRegistrationState
import manager.CarConnectionManager
import rsu.RegistrationStateListener
import rsu.RemoteSoftwareUpgradeListener

/**
 * An [RegistrationStateListener] that delegates any state change to a [RegistrationCallback].
 *
 * @param callback           The [RegistrationCallback] to notify on changes.
 * @param upgradeListener    The [RemoteSoftwareUpgradeListener] to use for registering the rsu
 *                           uploader.
 */
class RsuRegistrationObserver(
    private var callback: RegistrationCallback?,
    private val upgradeListener: RemoteSoftwareUpgradeListener
) : RegistrationStateListener,
    RemoteSoftwareUpgradeUploadServiceNativeApi {

    /**
     * Keeps repeated registerUploader calls from adding this listener to the CarConnectionManager
     * more than once.
     */
    private var subscribed = false

    override fun isRegistered(): Boolean {
        return CarConnectionManager.instance.getRsuRegistrationState() == RsuRegistrationState.REGISTERED
    }

    override fun deregisterUploader() {
        // subscribed stays true, so a later registerUploader does not add the listener again.
        CarConnectionManager.instance.deregisterRsuUploader()
    }

    override fun registerUploader(): Boolean {
        if (!subscribed) {
            // subscribe only once
            CarConnectionManager.instance.addRsuRegistrationStateListener(this)
            subscribed = true
        }
        // The result is false when the registration was already asked for. The registration
        // state is reported through onRegistrationStateChanged.
        return CarConnectionManager.instance.registerRsuUploader(upgradeListener)
    }

    override fun onRegistrationStateChanged(
        rsuRegistrationState: RsuRegistrationState,
        error: Throwable?
    ) {
        // Any state other than REGISTERED counts as not connected.
        val connected = rsuRegistrationState === RsuRegistrationState.REGISTERED
        // With a null callback, state changes are dropped.
        callback?.onRegistrationChanged(connected, error)
    }

    /**
     * Callback interface for registration state changes.
     */
    interface RegistrationCallback {
        /**
         * Gets called on registration state changes.
         *
         * @param connected  true, if the uploader successfully registered to the car, otherwise
         *                   false.
         * @param error      the cause if the state change was caused by an exception.
         */
        fun onRegistrationChanged(
            connected: Boolean,
            error: Throwable?
        )
    }
}
