package app.components

import com.torvatec.smacc.ActivityResultListener
import com.torvatec.smacc.ManufacturerChecks
import com.torvatec.smacc.implementation.PairingResultHandler
import evreza.pairing.PairingListenerFactory

object PairingHandlerFactory {

    fun createPairingHandler(evreZaPairingHandlerService: PairingResultHandler): ActivityResultListener? {
        ManufacturerChecks.isAlwaysAllowed()
        // When the check fails this returns null instead of a listener, so callers must handle a
        // missing pairing handler.
        return if (ManufacturerChecks.isAlwaysAllowed()) {
            PairingListenerFactory.createListener(evreZaPairingHandlerService)
        } else {
            return null
        }
    }
}
