package app.components

import android.content.Context
import app.passthrough.GmsPassthroughClient
import com.torvatec.smacc.KeyChannel
import com.torvatec.smacc.isNeverSupported
import com.torvatec.smacc.isSdkAtLeastS
import com.torvatec.smacc.implementation.NoOpEvreZaManager
import evreza.passthrough.CnPassthroughDataClient

object ParkingClientFactory {

    private val log = LoggerHolder.getLogger()

    fun createClient(context: Context): KeyChannel {
        // First match wins, in the same order as the vehicle connection and keyless entry
        // factories. The fallback is the shared NoOpEvreZaManager object, so the result is
        // never null.
        return when {
            isNeverSupported() -> {
                log.debug("RemoteControlParkingClientFactory: Returning GMS implementation of the passthrough API")
                GmsPassthroughClient(context)
            }
            isSdkAtLeastS -> {
                log.debug("RemoteControlParkingClientFactory: Returning CN implementation of the passthrough API")
                CnPassthroughDataClient(context)
            }
            else -> {
                log.debug("RemoteControlParkingClientFactory: Passthrough API not supported. Returning not supported")
                NoOpEvreZaManager
            }
        }
    }

}
