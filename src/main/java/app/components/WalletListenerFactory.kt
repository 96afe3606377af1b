/*
 * Wraps an EvreZa client and a pairing handler in a new BmwEvreZaWalletWrapperListener bound to
 * the messenger. @Synchronized makes concurrent calls on the factory object run one at a time, and
 * each call returns a fresh listener.
 */
package app.components

import com.torvatec.smacc.EvreZaProvider
import com.torvatec.smacc.implementation.BmwEvreZaWalletWrapperListener
import com.torvatec.smacc.implementation.PairingResultHandler
import evreza.pigeon.NativeEvreZaHostApi
import io.flutter.plugin.common.BinaryMessenger

object WalletListenerFactory {

    @Synchronized
    fun createWalletListener(
        messenger: BinaryMessenger,
        evreZaClient: EvreZaProvider,
        pairingHandler: PairingResultHandler,
    ): NativeEvreZaHostApi = BmwEvreZaWalletWrapperListener(messenger, evreZaClient, pairingHandler)

}
