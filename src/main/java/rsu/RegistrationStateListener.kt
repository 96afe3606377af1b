package rsu

import com.sysalio.carconnection.mgu.rsu.RsuRegistrationState

/** Told when the registration as the car's remote software upgrade source changes. */
fun interface RegistrationStateListener {
    fun onRegistrationStateChanged(rsuRegistrationState: RsuRegistrationState, error: Throwable?)
}
