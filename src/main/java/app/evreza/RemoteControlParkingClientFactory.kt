/*
 * Chooses the KeyStorage used for passthrough calls by running two platform checks in a fixed
 * order: isUnsupportedDevice first, then isAndroid12Ready.
 */
package app.evreza

import android.content.Context
import evreza.passthrough.CnPassthroughClient
import com.torvatec.smacc.KeyStorage
import com.torvatec.smacc.implementation.NoOpEvreZaClient
import com.torvatec.smacc.isAndroid12Ready
import com.torvatec.smacc.isUnsupportedDevice
import app.passthrough.GmsPassthroughClient

/**
 * Factory to generate [KeyStorage] implementation, depending on the platform.
 */
object RemoteControlParkingClientFactory {
    /**
     * Uses the single, lazily created "SmartAccess" logger from LoggerProvider.
     */
    private val logger = LoggerProvider.getLogger()

    /**
     * Creates data client implementation.
     * @param context Context for querying device system properties.
     */
    fun createParkingClient(context: Context): KeyStorage =
        if (isUnsupportedDevice()) {
            // Because this branch is tested first, an unsupported device gets the GMS client even
            // if it is also Android 12 ready.
            logger.debug("RemoteControlParkingClientFactory: Returning GMS implementation of the passthrough API")
            GmsPassthroughClient(context)
        } else if (isAndroid12Ready()) {
            logger.debug("RemoteControlParkingClientFactory: Returning CN implementation of the passthrough API")
            CnPassthroughClient(context)
        } else {
            logger.debug("RemoteControlParkingClientFactory: Passthrough API not supported. Returning not supported")
            // The shared NoOpEvreZaClient object is returned instead of null, so callers always
            // receive a KeyStorage.
            NoOpEvreZaClient
        }
}
