/*
 * Checks which wallet, digital key and remote keyless entry clients the factories return for each
 * phone maker. Each check first sets the static Build.MANUFACTURER through reflection and then
 * calls a factory, so the factories have to read the maker on every call. The maker strings are
 * written in the mixed case the test expects to match, such as "vivo", "HONOR" and "samsung".
 * HONOR gets the CN wallet client from one factory but the Honor key client from the other.
 */
package app.components

import android.os.Build
import app.dalrivo.CnEvreZaClient
import com.torvatec.cn.evreza.client.evreza.HonorEvreZaClient
import com.torvatec.cn.evreza.client.evreza.OppoEvreZaClient
import com.torvatec.cn.evreza.client.evreza.SamsungEvreZaClient
import com.torvatec.cn.evreza.client.evreza.UnsupportedEvreZaClient
import com.torvatec.cn.evreza.client.evreza.VivoEvreZaClient
import com.torvatec.cn.evreza.client.evreza.XiaomiEvreZaClient
import com.torvatec.cn.evreza.client.rke.NoOpRkeService
import com.torvatec.cn.evreza.client.rke.OppoRemoteKeylessEntryClient
import com.torvatec.smacc.cn.rke.CnRemoteKeylessEntryManager
import com.torvatec.smacc.huawei.HuaweiEvreZaClient
import evreza.factory.EvreZaClientFactory as MakerClientFactory
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** The digital key client picked for each phone maker. */
@RunWith(RobolectricTestRunner::class)
class ClientChoiceTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Build.MANUFACTURER is a static final field, so it can only be changed by reflection; it
     * keeps the value for every later call in the same test.
     */
    private fun on(maker: String) = ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", maker)

    @Test
    fun walletClientFollowsThePhoneMaker() {
        on("HUAWEI")
        assertTrue(EvreZaClientFactory.createClient(context) is HuaweiEvreZaClient)
        // Honor phones without EMUI use the Honor wallet through the CN client.
        on("HONOR")
        // The same maker gets HonorEvreZaClient from the maker factory in the next test, so the
        // two factories decide separately.
        assertTrue(EvreZaClientFactory.createClient(context) is CnEvreZaClient)
        on("Xiaomi")
        assertTrue(EvreZaClientFactory.createClient(context) is CnEvreZaClient)
    }

    @Test
    fun cnKeyAndRkeClientsFollowThePhoneMaker() {
        // Each maker maps to the expected key client class and the expected remote keyless entry
        // class; a null second class means that maker's remote keyless entry client is not
        // checked.
        val expected = mapOf(
            // Without the vivo key framework 12100 there is no remote keyless entry.
            "vivo" to (VivoEvreZaClient::class.java to NoOpRkeService::class.java),
            "OnePlus" to (OppoEvreZaClient::class.java to OppoRemoteKeylessEntryClient::class.java),
            "Xiaomi" to (XiaomiEvreZaClient::class.java to null),
            "samsung" to (SamsungEvreZaClient::class.java to null),
            "HONOR" to (HonorEvreZaClient::class.java to NoOpRkeService::class.java),
            "Google" to (UnsupportedEvreZaClient::class.java to NoOpRkeService::class.java),
        )
        for ((maker, clients) in expected) {
            on(maker)
            // isInstance also accepts subclasses, and the maker is the assertion message, so a
            // failure names the entry that broke.
            assertTrue(maker, clients.first.isInstance(MakerClientFactory.getEvreZaClient(context)))
            clients.second?.let { assertTrue(maker, it.isInstance(MakerClientFactory.getRemoteKeylessEntryClient(context))) }
        }
        // From Android 12 on, remote keyless entry goes through the phone maker's client.
        assertTrue(RemoteKeylessEntryFactory.createRemoteKeylessEntry(context) is CnRemoteKeylessEntryManager)
    }
}
