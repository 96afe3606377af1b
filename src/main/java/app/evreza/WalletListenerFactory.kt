package app.evreza

import com.torvatec.smacc.EvreZaManager
import com.torvatec.smacc.implementation.BmwEvreZaWalletWrapperListener
import com.torvatec.smacc.implementation.PairingResultHandler
import io.flutter.plugin.common.BinaryMessenger
import evreza.pigeon.NativeEvreZaHostApi

/**
 * Factory class for creating Wallet listener.
 */
object WalletListenerFactory {
    /**
     * Creates listener to the platform channels.
     * @param messenger messenger to forward all platform signals to.
     * @param evreZaClient implementation of [EvreZaManager]
     * @param pairingHandler implementation of [PairingResultHandler]
     * @return [NativeEvreZaHostApi] instance.
     */
    @Synchronized
    fun createWalletListener(
        messenger: BinaryMessenger,
        evreZaClient: EvreZaManager,
        pairingHandler: PairingResultHandler
    ): NativeEvreZaHostApi {
        // Every call builds a new listener, so this is not a shared instance. @Synchronized on an
        // object locks the object itself, so concurrent calls run one at a time.
        return BmwEvreZaWalletWrapperListener(
            messenger = messenger,
            evreZaClient = evreZaClient,
            pairingHandler = pairingHandler
        )
    }
}
