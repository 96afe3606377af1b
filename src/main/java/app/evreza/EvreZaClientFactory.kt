/*
 * Picks which EvreZaManager implementation to build from vendor checks. Huawei devices get
 * HuaweiEvreZaClient. Honor devices get CnEvreZaClient only when the Honor wallet system property
 * reports it enabled; otherwise they get the Huawei client. Every other device gets
 * CnEvreZaClient. The optional pairing handler is passed unchanged to whichever client is built.
 */
package app.evreza

import android.content.Context
import com.torvatec.smacc.EvreZaManager
import com.torvatec.smacc.huawei.HuaweiEvreZaClient
import com.torvatec.smacc.huawei.SystemPropertyReader
import com.torvatec.smacc.implementation.PairingResultHandler
import com.torvatec.smacc.isHonor
import com.torvatec.smacc.isHuawei
import com.torvatec.smacc.isOsVersionSupported
import org.slf4j.Logger
import walletclient.CnEvreZaClient

@Suppress("MaxLineLength")
object EvreZaClientFactory {
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Creates appropriate instance of [EvreZaManager] based on the device vendor
     * (Huawei, Honor or any other).
     *
     * @param context Context for querying device system properties.
     * @param pairingHandler handler for pairing (optional)
     * @return [EvreZaManager] or subclass
     */
    fun createClient(
        context: Context,
        pairingHandler: PairingResultHandler? = null
    ): EvreZaManager {
        // Only the OS version flag in this message is evaluated at runtime; the GMS, UI_TEST and
        // CHINA values are fixed text.
        logger.debug(
            "EvreZa: Plugin: Creating DigitalKeyClient, " + "GMS: false, UI_TEST: false, CHINA: true, OS_VERSION_SUPPORTED: ${isOsVersionSupported()}"
        )

        // Huawei is checked before Honor, so a device that matches both checks gets the Huawei
        // client.
        return if (isHuawei()) {
            logger.debug("EvreZa: Plugin: Using HuaWei implementation of the Digital Key Service")
            HuaweiEvreZaClient(context, pairingHandler)
        } else if (isHonor()) {
            if (SystemPropertyReader.isHonorWalletEnabled()) {
                logger.debug("EvreZa: Plugin: Using Honor implementation of the Digital Key Service")
                CnEvreZaClient(context, pairingHandler)
            } else {
                // An Honor device without the wallet enabled falls back to the same client that
                // Huawei devices get.
                logger.debug("EvreZa: Plugin: Using HuaWei implementation of the Digital Key Service")
                HuaweiEvreZaClient(context, pairingHandler)
            }
        } else {
            logger.debug("EvreZa: Plugin: Using MOV and Samsung implementation of the Digital Key Service")
            CnEvreZaClient(context, pairingHandler)
        }
    }
}
