/*
 * Serves the native side of the Flutter start/stop bridge. Constructing the service sets up Alexa
 * streaming once and registers the service as handler for both channels. A start call sets the
 * gateway URL, builds the device-link and A4A apps around the shared streaming facade and hands
 * them to CarConnectionManager. Stop unregisters both apps and clears the fields, so a later start
 * registers fresh apps.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import android.content.Context

import manager.CarConnectionManager

import com.torvatec.alexaincar.flutterplugin.AlexaA4aApp
import com.torvatec.alexaincar.flutterplugin.AlexaDeviceLinkApp
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.OapMessageMarshallerImpl
import com.torvatec.alexaincar.flutterplugin.mock.MockVehicleInfoSource

import de.torvatec.connected.lib.setup.AlexaSetup
import de.torvatec.connected.lib.setup.IAlexaStreamingFacade

import io.flutter.plugin.common.BinaryMessenger

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AlexaInCarService(
  private val applicationContext: Context,
  private val accountInfoService: AccountInfoService,
  private val flutterAvsClient: FlutterAvsClient,
  private val flutterAnalyticsService: FlutterAnalyticsService,
  private val vehicleJsonInfoService: VehicleJsonInfoService,
  binaryMessenger: BinaryMessenger
) : AlexaInCarServiceBridgeBase {
  private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")
  /**
   * Property initializers run in declaration order before the init block, so the facade exists
   * before any start message can arrive.
   */
  private val streamingFacade: IAlexaStreamingFacade = run {
    if (applicationContext.isDebug()) {
      AlexaSetup.setupLogging(applicationContext)
    }
    AlexaSetup.setup(
      applicationContext,
      flutterAvsClient,
      analytics = flutterAnalyticsService
    )
  }
  /**
   * A non-null value marks the apps as registered; setup and stop check and reset these two
   * fields.
   */
  private var alexaDeviceLinkApp: AlexaDeviceLinkApp? = null
  private var alexaA4aApp: AlexaA4aApp? = null

  init {
    AlexaInCarServiceBridgeBase.setUp(binaryMessenger, this)
  }

  /**
   * Any exception from setup becomes ErrorResult(true, message), and success becomes
   * ErrorResult(false, "").
   */
  override fun start(alexaInCarConfiguration: AlexaInCarConfiguration): ErrorResult {
    return try {
      setup(alexaInCarConfiguration)
      false.toErrorResult()
    } catch (e: Exception) {
      logger.error("Starting Alexa from Flutter failed", e)
      ErrorResult(true, e.toString())
    }
  }

  /**
   * A second call finds both fields null and only logs.
   */
  override fun stop() {
    logger.info("Stopped Alexa plugin service")
    alexaDeviceLinkApp?.let {
      CarConnectionManager.instance.unregisterDeviceLinkApp(it)
      alexaDeviceLinkApp = null
    }
    alexaA4aApp?.let {
      CarConnectionManager.instance.removeCarListener(it)
      alexaA4aApp = null
    }
  }

  /**
   * Errors thrown inside the runWhenReady block are only logged and never reach the ErrorResult of
   * start.
   */
  private fun registerApps(
    deviceLinkApp: AlexaDeviceLinkApp,
    a4aApp: AlexaA4aApp,
  ) {
    CarConnectionManager.runWhenReady {
      try {
        CarConnectionManager.instance.apply {
          registerDeviceLinkApp(deviceLinkApp)
          addCarListener(a4aApp)
        }
        logger.debug("Registered Alexa apps")
      } catch (throwable: Throwable) {
        logger.error("Error registering Alexa app", throwable)
      }
    }
  }

  /**
   * The version mismatch only warns. The gateway URL is set before the early return, so a repeated
   * start without stop still updates it.
   */
  private fun setup(configuration: AlexaInCarConfiguration) {
    val carConnectionVersion: String = run { CarConnectionManager.version }
    logger.info("Started Alexa plugin service (car connection: $carConnectionVersion, plugin: 1.43.6)")
    if (carConnectionVersion != "10.1.0") {
      logger.warn("Expected car connection version 10.1.0 but was $carConnectionVersion")
    }
    AlexaSetup.setOmcGatewayUrl(
      omcGatewayUrl = configuration.omcGatewayUrl.endingWith("/"),
      apiKey = configuration.ocpApimSubscriptionKey
    )

    // Do not allow overriding the Alexa app
    alexaDeviceLinkApp?.run {
      logger.warn("Alexa device link app was already registered! Skipping new registration.")
      return
    }

    // An empty host name from Flutter falls back to the fixed "connected-onboard".
    val hostName = if (configuration.oapHostName.isNotEmpty()) {
      configuration.oapHostName
    } else {
      logger.warn("Did not find OAP host name in the configuration, using fallback")
      "connected-onboard"
    }
    alexaDeviceLinkApp = AlexaDeviceLinkApp(
      hostName = hostName,
      applicationContext = applicationContext,
      vehicleInfoSource = MockVehicleInfoSource(),
      accountInfoSource = accountInfoService,
      streamingFacade = streamingFacade,
      oapMessageMarshaller = OapMessageMarshallerImpl(),
      vehicleJsonInfoSource = vehicleJsonInfoService
    )
    alexaA4aApp = AlexaA4aApp(
      streamingFacade,
      accountInfoService,
      MockVehicleInfoSource(),
      applicationContext,
      vehicleJsonInfoService
    )

    // Both fields were assigned on the lines just above.
    registerApps(alexaDeviceLinkApp!!, alexaA4aApp!!)

    streamingFacade.subscribeToErrorFileSynchronization()
    logger.debug("Alexa service has successfully started")
  }

  /**
   * For example, "gw" becomes "gw/", and "gw/" stays unchanged.
   */
  private fun String.endingWith(suffix: String) = if (endsWith(suffix)) this else this + suffix

  /**
   * Returns true when the package name ends in any of the three listed suffixes.
   */
  private fun Context.isDebug(): Boolean {
    return packageName.endsWithAny(".dev", ".int", ".prod")
  }

  private fun Boolean.toErrorResult(): ErrorResult {
    return ErrorResult(this, "")
  }

  /**
   * Stops at the first matching suffix; with no suffixes it returns false.
   */
  private fun String.endsWithAny(vararg suffixes: String): Boolean {
    var endsWith = false
    for (suffix in suffixes) {
      if (this.endsWith(suffix)) {
        endsWith = true
        break
      }
    }
    return endsWith
  }
}
