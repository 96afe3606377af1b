package app.evreza

import android.content.Context
import com.torvatec.smacc.KeyStorage
import com.torvatec.smacc.KeylessEntryPlugin
import com.torvatec.smacc.KeylessSessionHandler
import com.torvatec.smacc.VehicleConnectionProvider
import com.torvatec.smacc.cn.rke.CnRemoteKeylessEntryActionPerformer
import com.torvatec.smacc.cn.rke.CnRemoteKeylessEntryManager
import com.torvatec.smacc.gms.rke.GmsRemoteKeylessEntryActionPerformer
import com.torvatec.smacc.gms.rke.GmsRemoteKeylessEntryManager
import com.torvatec.smacc.implementation.BmwRemoteKeylessEntryListener
import com.torvatec.smacc.implementation.DeviceLinkFactory
import com.torvatec.smacc.isAndroid12Ready
import com.torvatec.smacc.isUnsupportedDevice
import io.flutter.plugin.common.BinaryMessenger

/**
 * Factory for creating remote keyless entry instance.
 */
object RemoteKeylessEntryFactory {
    private val logger = LoggerProvider.getLogger()

    /**
     * Creates remote keyless entry service instance.
     * @param context Context for querying device system properties.
     * @return [KeylessEntryPlugin] service instance.
     */
    fun createKeylessEntryService(context: Context): KeylessEntryPlugin =
        if (isUnsupportedDevice()) {
            // The branch order matches the other platform factories. A device that is both
            // unsupported and Android 12 ready gets the GMS implementation.
            logger.debug("RemoteKeylessEntry: Using GMS implementation of the Remote keyless entry service")
            GmsRemoteKeylessEntryManager(
                context = context,
                gmsRemoteKeylessEntryActionPerformer = GmsRemoteKeylessEntryActionPerformer(context)
            )
        } else if (isAndroid12Ready()) {
            logger.debug("RemoteKeylessEntry: Using CN implementation of the Remote keyless entry service")
            CnRemoteKeylessEntryManager(context, CnRemoteKeylessEntryActionPerformer(context))
        } else {
            logger.debug("RemoteKeylessEntry: Remote keyless entry is not supported.")
            // This is the fallback when neither platform check matches.
            DeviceLinkFactory()
        }

    /**
     * Creates remote keyless entry listener.
     * @param context Context for querying device system properties.
     * @param messenger [BinaryMessenger] instance for messages communication.
     * @param remoteKeylessEntryManager implementation of the [KeylessEntryPlugin].
     * @param vehicleConnectionStatusProvider changes on vehicle connection status.
     * @param passthroughDataClient [KeyStorage] to perform passthrough operations.
     * @return [KeylessSessionHandler] remote keyless entry flutter listener.
     * @suppress LongParameterList
     */
    fun createKeylessEntryListener(
        context: Context,
        messenger: BinaryMessenger,
        remoteKeylessEntryManager: KeylessEntryPlugin,
        vehicleConnectionStatusProvider: VehicleConnectionProvider =
            VehicleConnectionProviderFactory.createConnectionProvider(context),
        passthroughDataClient: KeyStorage =
            RemoteControlParkingClientFactory.createParkingClient(context)
    ): KeylessSessionHandler {
        // Default arguments are evaluated on each call and only when omitted. They then build a
        // new connection provider and passthrough client, each picked with the same platform
        // checks as above. Note that passthroughDataClient is passed on under the name
        // keyStorageService.
        return BmwRemoteKeylessEntryListener(
            messenger = messenger,
            remoteKeylessEntryManager = remoteKeylessEntryManager,
            vehicleConnectionStatusProvider = vehicleConnectionStatusProvider,
            keyStorageService = passthroughDataClient
        )
    }
}
