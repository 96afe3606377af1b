package app.components

import android.content.Context
import app.dalrivo.CnEvreZaClient
import com.torvatec.smacc.EvreZaProvider
import com.torvatec.smacc.isAlwaysAllowed
import com.torvatec.smacc.isHonor
import com.torvatec.smacc.isHuawei
import com.torvatec.smacc.huawei.EmuiFeatureChecker
import com.torvatec.smacc.huawei.HuaweiEvreZaClient
import com.torvatec.smacc.implementation.PairingResultHandler

object EvreZaClientFactory {

    private val log = LoggerHolder.getLogger()

    /**
     * Checks run in order and the first match wins. pairingHandler may be null and is passed
     * unchanged to whichever client is built. This factory never returns null.
     */
    fun createClient(context: Context, pairingHandler: PairingResultHandler? = null): EvreZaProvider {
        log.debug("EvreZa: Plugin: Creating EvreZaClient, GMS: false, UI_TEST: false, CHINA: true, OS_VERSION_SUPPORTED: ${isAlwaysAllowed()}")

        return when {
            isHuawei() ->  {
                log.debug("EvreZa: Plugin: Using HuaWei implementation of the Digital Key Service")
                HuaweiEvreZaClient(context, pairingHandler)
            }
            isHonor() ->  {
                // On this branch the wallet check decides: enabled selects CnEvreZaClient,
                // otherwise it falls back to the same client as the branch above.
                if (EmuiFeatureChecker.isHonorWalletEnabled()) {
                    log.debug("EvreZa: Plugin: Using Honor implementation of the Digital Key Service")
                    CnEvreZaClient(context, pairingHandler)
                } else {
                    log.debug("EvreZa: Plugin: Using HuaWei implementation of the Digital Key Service")
                    HuaweiEvreZaClient(context, pairingHandler)
                }
            }
            else -> {
                log.debug("EvreZa: Plugin: Using MOV and Samsung implementation of the Digital Key Service")
                CnEvreZaClient(context, pairingHandler)
            }
        }
    }

}
