package rsu

import app.connection.ConnectionObserver
import com.sysalio.carconnection.mgu.rsu.RsuRegistrationState

/**
 * Registers the app as the source of a remote software upgrade while it is asked to and the car
 * is connected; it follows the connection as a [ConnectionObserver].
 */
interface RsuManager : ConnectionObserver {
    val rsuRegistrationState: RsuRegistrationState

    fun addRsuRegistrationStateListener(listener: RegistrationStateListener)

    /** Asks for the registration; false if it was already asked for. */
    fun registerRsuUploader(listener: RemoteSoftwareUpgradeListener): Boolean

    /** Withdraws the registration. */
    fun deregisterRsuUploader()
}
