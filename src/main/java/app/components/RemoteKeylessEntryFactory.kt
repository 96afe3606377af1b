/*
 * Chooses a remote keyless entry manager for the device and builds the listener that ties it to
 * the Flutter messenger. createRemoteKeylessEntry picks a GMS or CN manager, each paired with its
 * matching action performer, or a no-op client. createListener wraps that manager in a
 * BmwRemoteKeylessEntryListener together with a vehicle connection provider and a passthrough
 * channel. Those two default to new objects from the two sibling factories. Callers create the
 * manager first and then pass it to createListener.
 */
package app.components

import android.content.Context
import com.torvatec.smacc.EvreZaPlugin
import com.torvatec.smacc.KeyChannel
import com.torvatec.smacc.isNeverSupported
import com.torvatec.smacc.isSdkAtLeastS
import com.torvatec.smacc.RkeCallbackRegistrar
import com.torvatec.smacc.VehicleConnectionStatusProvider
import com.torvatec.smacc.cn.rke.CnRemoteKeylessEntryActionPerformer
import com.torvatec.smacc.cn.rke.CnRemoteKeylessEntryManager
import com.torvatec.smacc.gms.rke.GmsRemoteKeylessEntryActionPerformer
import com.torvatec.smacc.gms.rke.GmsRemoteKeylessEntryManager
import com.torvatec.smacc.implementation.BmwRemoteKeylessEntryListener
import com.torvatec.smacc.implementation.NoOpEvreZaClient
import io.flutter.plugin.common.BinaryMessenger

object RemoteKeylessEntryFactory {

    private val log = LoggerHolder.getLogger()

    fun createRemoteKeylessEntry(context: Context): EvreZaPlugin {
        // Same check order as ParkingClientFactory and VehicleConnectionProviderFactory, so a
        // device gets the same flavour from all three. Unsupported devices get a new
        // NoOpEvreZaClient on every call.
        return when {
            isNeverSupported() -> {
                log.debug("RemoteKeylessEntry: Using GMS implementation of the Remote keyless entry service")
                // The manager and its performer get the same context, and the performer is created
                // here only for this manager.
                GmsRemoteKeylessEntryManager(context, GmsRemoteKeylessEntryActionPerformer(context))
            }
            isSdkAtLeastS -> {
                log.debug("RemoteKeylessEntry: Using CN implementation of the Remote keyless entry service")
                CnRemoteKeylessEntryManager(context, CnRemoteKeylessEntryActionPerformer(context))
            }
            else -> {
                log.debug("RemoteKeylessEntry: Remote keyless entry is not supported.")
                NoOpEvreZaClient()
            }
        }
    }

    /**
     * Default arguments are evaluated only when omitted, but then on every call, so each such call
     * builds a new provider and a new channel instead of sharing one.
     */
    fun createListener(
        context: Context,
        messenger: BinaryMessenger,
        remoteKeylessEntryManager: EvreZaPlugin,
        vehicleConnectionStatusProvider: VehicleConnectionStatusProvider = VehicleConnectionProviderFactory.createProvider(context),
        passthroughDataClient: KeyChannel = ParkingClientFactory.createClient(context),
    ): RkeCallbackRegistrar {

        return BmwRemoteKeylessEntryListener(
            messenger,
            rkeManager = remoteKeylessEntryManager,
            vehicleConnectionStatus = vehicleConnectionStatusProvider,
            passthroughDataClient = passthroughDataClient
        )

    }
}
