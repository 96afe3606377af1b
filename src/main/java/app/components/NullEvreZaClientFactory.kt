/*
 * Factory that always yields null as the provider, logging that at debug level, and ignores the
 * context it is given.
 */
package app.components

import android.content.Context
import com.torvatec.smacc.EvreZaProvider

object NullEvreZaClientFactory {

    private val log = LoggerHolder.getLogger()

    fun createClient(context: Context): EvreZaProvider? {
        log.debug("EvreZa: Plugin: Using null as no real implementation matched.")
        return null
    }

}
