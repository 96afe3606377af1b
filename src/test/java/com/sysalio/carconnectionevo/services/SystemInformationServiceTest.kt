/*
 * Starts an SDIP core test server that answers over TLS with a fixed system information response,
 * and connects a session to it on localhost. It checks the pairing information built from that
 * response and from a stub installation id provider. The use block closes the server after the
 * assertions, even when one of them fails.
 */
package com.sysalio.carconnectionevo.services

import com.google.protobuf.ByteString
import com.sysalio.carconnectionevo.providers.AppInstallationIdProvider
import com.sysalio.carconnectionevo.services.internal.SdipCoreServiceFactory
import com.sysalio.sdip.core.v1.HeadUnitTls
import com.sysalio.sdip.core.v1.SdipCore.SystemInformationResponse
import com.sysalio.sdip.core.v1.SdipCoreTestServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pairing.SystemInformationServiceFactory
import proto.Uuid

/**
 * The pairing information that the app is asked a token for comes from the head unit's system
 * information, read over TLS from its SDIP core server.
 */
@RunWith(RobolectricTestRunner::class)
class SystemInformationServiceTest {
    @Test
    fun readsThePairingInformationFromTheHeadUnitOverTls() = runBlocking {
        val systemInformation = SystemInformationResponse.newBuilder()
            .setIdentityInfo(SystemInformationResponse.IdentityInfo.newBuilder()
                .setCvin("CVIN0001")
                .setHashedHeadUnitId(ByteString.copyFrom(byteArrayOf(1, 2, 3)))
                .setSalt(ByteString.copyFrom(byteArrayOf(9)))
                .setLifecycleId(Uuid.newBuilder().setMsb(0).setLsb(7)))
            .build() as SystemInformationResponse
        val installation = object : AppInstallationIdProvider {
            override fun getInstallationId() = "installation-1"
            // The installation UUID is left at its default; only the installation id string is
            // asserted.
            override fun getInstallationUuid() = Uuid.getDefaultInstance()
        }

        SdipCoreTestServer(systemInformation, credentials = HeadUnitTls.credentials()).use { headUnit ->
            val session = SdipCoreServiceFactory().createService("localhost", headUnit.port, null, null)
            val info = SystemInformationServiceFactory().create(session, installation).initialize()

            assertEquals("CVIN0001", info.cVIN)
            // The expected string depends only on the salt and hashed head unit id bytes set
            // above.
            assertEquals("\$CQ\$AQID", info.hashedHeadUnitIdString)
            // The lifecycle id with msb 0 and lsb 7 becomes standard UUID text ending in 7.
            assertEquals("00000000-0000-0000-0000-000000000007", info.headUnitLifeCycleId)
            assertEquals("installation-1", info.appInstallationId)
        }
    }
}
