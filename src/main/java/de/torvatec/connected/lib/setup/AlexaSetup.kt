package de.torvatec.connected.lib.setup

import android.content.Context
import android.os.Build
import android.os.Process

import de.torvatec.connected.lib.apis.avs.AvsPrerecordedAudioApiProxy
import de.torvatec.connected.lib.apis.avs.IAvsApi
import de.torvatec.connected.lib.logging.IAlexaAnalytics
import de.torvatec.connected.lib.logging.LogConfigurator
import de.torvatec.connected.lib.logging.Loggers
import de.torvatec.connected.lib.setup.di.AlexaComponent
import de.torvatec.connected.lib.setup.di.AlexaModule
import de.torvatec.connected.lib.setup.di.DaggerAlexaComponent
import de.torvatec.connected.lib.setup.di.StreamingModule
import de.torvatec.connected.lib.setup.mocking.MockAlexaAnalytics

/**
 * Contains global state and entry points, such as the top-level dependency injection component
 * and the application context of the library
 */
object AlexaSetup {

    /**
     * Library application context
     */
    lateinit var applicationContext: Context
    val versionName = "2.1.5"

    /**
     * Alexa library top-level dependency injection component
     */
    lateinit var alexaComponent: AlexaComponent

    /**
     * Alexa library notification provider, responsible for all foreground service notifications
     */
    lateinit var alexaNotificationProvider: IAlexaNotificationProvider

    private val logger = Loggers.alexaLogger

    /**
     * Sets the gateway URL and the optional API key for the prerecorded audio API.
     * Only the first three characters of the API key are logged.
     * @param omcGatewayUrl URL of the API gateway
     * @param apiKey optional API key for the gateway
     */
    fun setOmcGatewayUrl(omcGatewayUrl:String,  apiKey: String? = null) {
        AvsPrerecordedAudioApiProxy.initOmcGateway(omcGatewayUrl, apiKey)
        logger.debug("Set gateway URL to $omcGatewayUrl with apiKey ${apiKey?.substring(0, 3)?.plus("…")}")
    }

    /**
     * Call this before reading applicationContext, alexaNotificationProvider or alexaComponent;
     * those lateinit properties throw until it runs. Each call builds a new component.
     */
    fun setup(
        context: Context,
        avsApi: IAvsApi,
        notificationProvider: IAlexaNotificationProvider? = null,
        analytics: IAlexaAnalytics = MockAlexaAnalytics()
    ): IAlexaStreamingFacade {
        applicationContext = context
        // Assigned before the component is built because StreamingModule receives this provider.
        alexaNotificationProvider = notificationProvider ?: AlexaNotificationProvider()
        alexaComponent = DaggerAlexaComponent
            .builder()
            .streamingModule(StreamingModule(alexaNotificationProvider))
            .alexaModule(AlexaModule(avsApi, applicationContext, analytics))
            .build()
        // PID and Android release tell processes and devices apart in shared log files.
        logger.debug("Setup Alexa library ($versionName@861c219 " +
                "in PID ${Process.myPid()} on Android ${Build.VERSION.RELEASE})")
        return alexaComponent.streamingFacade()
    }

    /**
     * Initializes logging for this app
     */
    fun setupLogging(context: Context) {
        // The package name becomes the appId folder, so each app using the library writes to its
        // own directory.
        LogConfigurator.configureLogger(
            context.packageName,
            context
        )
    }
}
