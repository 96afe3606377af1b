/*
 * Handles the A4aApp lifecycle of a CDS connection for a streaming facade. When the connection
 * opens, onConnected builds a fresh set of objects: event factories, a data hub over the
 * CdsManager, an audio output handler, the communicator service and an audio source service. It
 * joins these into a vehicle object and hands that to the facade. Only the communicator service is
 * kept in a field: onStart and onStop use it to send or clear user authentication, and
 * onDisconnected tears it down and destroys the facade. onStart and onStop do nothing while that
 * field is null.
 */
package com.torvatec.alexaincar.flutterplugin

import android.content.Context

import com.torvatec.alexaincar.flutterplugin.a4a.AudioSourceService
import com.torvatec.alexaincar.flutterplugin.a4a.BonAlexaCommunicationEventParser
import com.torvatec.alexaincar.flutterplugin.a4a.BonAlexaCommunicatorService
import com.torvatec.alexaincar.flutterplugin.a4a.CdsDataHub
import com.torvatec.alexaincar.flutterplugin.a4a.IBonAlexaCommunicatorService
import com.torvatec.alexaincar.flutterplugin.a4a.factory.AlexaBonEventFactoryProvider
import com.torvatec.alexaincar.flutterplugin.a4a.factory.EntertainmentStatusFactory
import com.torvatec.alexaincar.flutterplugin.a4a.factory.IpaAccessTokenFactory
import com.torvatec.alexaincar.flutterplugin.a4a.factory.IpaExternalErrorFactory
import com.torvatec.alexaincar.flutterplugin.a4a.factory.IpaHelloFactory
import com.torvatec.alexaincar.flutterplugin.a4a.factory.IpaMobileClientUserAgentFactory
import com.torvatec.alexaincar.flutterplugin.a4a.factory.IpaStatusFactory
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.AccountInfoSource
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.AlexaA4aVehicle
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.VehicleInfoSource
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.VehicleJsonInfoSource

import de.torvatec.connected.lib.audio.source.AudioOutputHandler
import de.torvatec.connected.lib.setup.IAlexaStreamingFacade

import app.cds.A4aApp
import app.cds.CdsManager

import org.slf4j.LoggerFactory

class AlexaA4aApp(
    private val streamingFacade: IAlexaStreamingFacade,
    private val accountInfoSource: AccountInfoSource,
    private val vehicleInfoSource: VehicleInfoSource,
    private val applicationContext: Context,
    private val vehicleJsonInfoSource: VehicleJsonInfoSource
) : A4aApp {

    private val logger = LoggerFactory.getLogger("AlexaInCar")
    /**
     * This is non-null only between onConnected and onDisconnected, and it is the single handle
     * kept to the objects created for the connection.
     */
    private var alexaCommunicatorService: IBonAlexaCommunicatorService? = null

    override val appName = "AlexaInCar"

    override fun onConnected(cdsManager: CdsManager) {
        logger.debug("Alexa A4A app connected")
        // A second connect without a disconnect only logs an error; the old service is then
        // overwritten without mopUp being called.
        if (alexaCommunicatorService != null) {
            logger.error("BonAlexaCommunicatorService was expected to be null!")
        }

        // instantiate dependencies
        val bonEventFactoryProvider = AlexaBonEventFactoryProvider(
            IpaHelloFactory(), IpaAccessTokenFactory(),
            IpaStatusFactory(), IpaExternalErrorFactory(), IpaMobileClientUserAgentFactory()
        )

        // One data hub over the CdsManager is shared by the communicator and the audio source
        // service, so both work over the same connection.
        val cdsDataHub = CdsDataHub(cdsManager)
        val audioOutputHandler = AudioOutputHandler(applicationContext)

        // this object should be alive as long as cds connection is open
        val communicationService =
            BonAlexaCommunicatorService(
                accountInfoSource, bonEventFactoryProvider,
                cdsDataHub, BonAlexaCommunicationEventParser(), audioOutputHandler,
                vehicleJsonInfoSource
            )
        val audioSourceService = AudioSourceService(cdsDataHub, EntertainmentStatusFactory())
        val vehicle =
            AlexaA4aVehicle(communicationService, audioSourceService, vehicleInfoSource)
        // The field is set before highFive and the facade init run, so from this point the other
        // callbacks can reach the service.
        alexaCommunicatorService = communicationService
        communicationService.highFive()
        streamingFacade.init(vehicle)
    }

    override fun onDisconnected() {
        logger.debug("Alexa A4A app disconnected")
        // mopUp runs before the field is cleared; when no service is held, it is skipped, but
        // destroy on the facade still runs.
        alexaCommunicatorService?.mopUp()
        alexaCommunicatorService = null
        streamingFacade.destroy()
    }

    override fun onStart() {
        // The send is fire-and-forget: errors are only logged as warnings, the value returned by
        // subscribe is not kept, and "started" is logged before the outcome is known.
        alexaCommunicatorService?.sendUserAuthentication()?.subscribe(
            {
                logger.debug("Sent authentication")
            },
            { throwable: Throwable ->
                logger.warn(
                    "Could not send authentication",
                    throwable
                )
            }
        )
        logger.debug("Alexa app started")
    }

    override fun onStop() {
        // Mirrors onStart: clearing authentication is not awaited, errors are only logged, and
        // nothing is sent when no service is held.
        alexaCommunicatorService?.clearUserAuthentication()?.subscribe(
            {
                logger.debug("Cleared authentication")
            },
            { throwable: Throwable ->
                logger.warn(
                    "Could not clear authentication",
                    throwable
                )
            }
        )
        logger.debug("Alexa app stopped")
    }
}
