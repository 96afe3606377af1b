package app.evreza

import android.content.Context
import keyclient.DigitalKeyClient

/**
 * Factory class for returning Null Digital key client when no digital key client
 * implementation can be discovered for the current device
 */
object NullClientFactory {
    /**
     * This is resolved when the object is first used, through the shared lazy logger.
     */
    private val logger = LoggerProvider.getLogger()

    /**
     * Creates null digital key client instance.
     * @param context Context for querying device system properties.
     * @return always `null`
     */
    fun createNullClient(context: Context): DigitalKeyClient? {
        // Every call logs and returns null, so callers must handle a missing client.
        logger.debug("EvreZa: Plugin: Using null as no real implementation matched.")
        return null
    }
}
