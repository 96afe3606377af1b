/*
 * CarConnectionEvo wires vehicle discovery, Bluetooth, welcome-screen, Wi-Fi and pairing services
 * into a single CarConnection object. initialize() builds a dependency container once per process
 * and stores the only instance, which getInstance() then returns. start() hands the
 * PairingDelegate to both pairing providers, starts every service and launches four coroutine jobs
 * that collect provider flows, relaying pairing results to the delegate and storing vehicle
 * identifications. stop() needs start() to have run first, because it cancels the lateinit jobs
 * that only start() assigns. accessCredentials turns the newest Wi-Fi pairing outcome into client
 * credentials.
 */
package com.sysalio.carconnectionevo

import android.content.Context
import android.os.Build
import app.connection2.ConnectionFactory
import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.models.storage.VehicleIdentificationRepository
import com.sysalio.carconnectionevo.discovery.ServiceDiscovery
import com.sysalio.carconnectionevo.models.pairing.PairingOutcome
import com.sysalio.carconnectionevo.models.pairing.VehicleUserConsentState
import com.sysalio.carconnectionevo.providers.FlowProvider
import com.sysalio.carconnectionevo.providers.PairingResult
import com.sysalio.carconnectionevo.providers.StateFlowProvider
import com.sysalio.carconnectionevo.providers.sdipcore.SdipCoreProvider
import com.sysalio.carconnectionevo.providers.sdipcore.ble.BleAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiAutomaticPairingServiceProvider
import com.sysalio.carconnectionevo.providers.sdipcore.wifi.WifiController
import com.sysalio.carconnectionevo.services.bluetooth.BluetoothService
import com.sysalio.carconnectionevo.services.bluetooth.welcome.WelcomeScreenController
import com.sysalio.carconnectionevo.services.foreground.ForegroundController
import com.sysalio.carconnectionevo.services.vehicle.VehicleExtendedPairingResultService
import com.sysalio.carconnectionevo.services.wifi.ConnectToWifiProvider
import events.FlowRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger2
import pairing2.AccessCredentials
import pairing2.CarConnectionConfiguration
import pairing2.CarConnection
import pairing2.FeatureServicesInterface
import pairing2.PairingDelegate
import pairing2.XrayServiceApi

/**
 * This class is the entrypoint for everything. You initialize it, start listening for
 * vehicles and execute all kinds of features on it. Further you can access the raw network service for
 * triggering custom actions.
 */
class CarConnectionEvo(
    private val nsdDiscoveryService: ServiceDiscovery,
    private val welcomeService: WelcomeScreenController,
    private val wifiAutomaticPairingServiceProvider: SdipCoreProvider,
    private val bleAutomaticPairingServiceProvider: SdipCoreProvider,
    private val vehicleIdentificationRepository: VehicleIdentificationRepository,
    private val dispatcher: CoroutineDispatcher,
    private val connectToWifiProvider: ConnectToWifiProvider,
    private val userConsentStateProvider: StateFlowProvider,
    private val pairingTokenUsageProvider: FlowProvider,
    override val smeServiceFactory: ConnectionFactory,
    override val quaroZoService: BluetoothService,
    override val xrayService: XrayServiceApi,
    override val featureServices: FeatureServicesInterface,
    override val intentPublisher: FlowRepository,
    private val vehicleExtendedPairingResultService: VehicleExtendedPairingResultService,
    private val foregroundNotificationController : ForegroundController,
    private val networkDiscoveryController : WifiController,
) : CarConnection {

    /**
     * Arguments are positional, so they must stay in the primary constructor's order. Each
     * argument is resolved by class, except the dispatcher, which is fixed to Dispatchers.IO. Both
     * pairing providers are resolved by their concrete classes and passed as SdipCoreProvider.
     */
    constructor(
        dependencyContainer: DependencyResolver
    ) : this(
        dependencyContainer.resolve(ServiceDiscovery::class.java),
        dependencyContainer.resolve(WelcomeScreenController::class.java),
        dependencyContainer.resolve(WifiAutomaticPairingServiceProvider::class.java),
        dependencyContainer.resolve(BleAutomaticPairingServiceProvider::class.java),
        dependencyContainer.resolve(VehicleIdentificationRepository::class.java),
        Dispatchers.IO,
        dependencyContainer.resolve(ConnectToWifiProvider::class.java),
        dependencyContainer.resolve(StateFlowProvider::class.java),
        dependencyContainer.resolve(FlowProvider::class.java),
        dependencyContainer.resolve(ConnectionFactory::class.java),
        dependencyContainer.resolve(BluetoothService::class.java),
        dependencyContainer.resolve(XrayServiceApi::class.java),
        dependencyContainer.resolve(FeatureServicesInterface::class.java),
        dependencyContainer.resolve(FlowRepository::class.java),
        dependencyContainer.resolve(VehicleExtendedPairingResultService::class.java),
        dependencyContainer.resolve(ForegroundController::class.java),
        dependencyContainer.resolve(WifiController::class.java),
    )

    /**
     * lazy builds the flow once, on first access. flatMapLatest switches to the result flow of the
     * newest Wi-Fi pairing event and drops the previous one. Only a Successful outcome yields
     * credentials; a null result or any other outcome emits null.
     */
    override val accessCredentials: Flow<AccessCredentials?> by lazy {
        wifiAutomaticPairingServiceProvider.events.flatMapLatest { pairing ->
            pairing.pairingResultStateFlow.map {
                var maybePairingCredentials: AccessCredentials? = null
                // A null result emits null without logging; a non-null one is logged before its
                // type is checked.
                if (it != null) {
                    Logger2.instance.d("EVO: received pairingResult: $it")
                    if (it is PairingOutcome.Successful) {
                        // The client certificate and key come from the nested success data, while
                        // the server certificate is read from the outcome itself.
                        val pairingCredentials = AccessCredentials(
                            clientCertificateAsPem = it.pairingSuccessful.clientCert,
                            privateKeyAsPem = it.pairingSuccessful.clientKey,
                            serverCertificate = it.serverCertificate,
                        )
                        maybePairingCredentials = pairingCredentials
                    }
                    maybePairingCredentials
                } else {
                    null
                }
            }
        }
    }

    /**
     * The getter reads the provider on every access; start() collects this same flow to call the
     * delegate.
     */
    override val pairingFlow: Flow<PairingResult>
        get() = pairingTokenUsageProvider.flow

    override val userConsentState: Flow<VehicleUserConsentState>
        get() = userConsentStateProvider.stateFlow

    /**
     * These jobs are assigned only in start(), so calling stop() first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pairingTokenUsageJob: Job
    private lateinit var connectToWifiJob: Job
    private lateinit var bleAutomaticPairingJob: Job
    private lateinit var wifiAutomaticPairingJob: Job

    override fun start(pairingDelegate: PairingDelegate) {
        Logger2.instance.d("EVO: start()")

        // The delegate is set on both providers before any service starts; stop() resets both
        // handlers to null.
        wifiAutomaticPairingServiceProvider.setEventHandler(pairingDelegate)
        bleAutomaticPairingServiceProvider.setEventHandler(pairingDelegate)
        nsdDiscoveryService.start()
        quaroZoService.start()
        welcomeService.start()
        vehicleExtendedPairingResultService.startListening()
        networkDiscoveryController.start()

        // Each job runs in its own new CoroutineScope on the dispatcher and is bound to no
        // lifecycle, so only cancelling the stored Job in stop() ends it. BLE pairing events are
        // only logged.
        bleAutomaticPairingJob = CoroutineScope(dispatcher).launch {
            bleAutomaticPairingServiceProvider.events.collect {
                Logger2.instance.d("EVO: ${it}")
            }
        }

        wifiAutomaticPairingJob = CoroutineScope(dispatcher).launch {
            wifiAutomaticPairingServiceProvider.events.collectLatest {
                val pairingService = it.pairingService
                // An event without a pairing service is logged as a warning and skipped;
                // collectLatest still switches to the next event.
                if (pairingService == null) {
                    Logger2.instance.w("EVO: PairingService is null")
                } else {
                    // This vehicleIdentification flow never completes; collectLatest cancels its collection when
                    // the next Wi-Fi pairing event arrives.
                    pairingService.vehicleIdentification.collect { vehicleIdentification ->
                        vehicleIdentification?.let {
                            // Null identifications are skipped; each non-null one is written to
                            // the repository as it arrives.
                            vehicleIdentificationRepository.update(vehicleIdentification)
                        }

                    }
                }
            }
        }

        connectToWifiJob = CoroutineScope(dispatcher).launch {
            // Wi-Fi connection requests are only logged here.
            connectToWifiProvider.connectToWifiFlow.collect {
                Logger2.instance.d("EVO: connectToWifi: $it")
            }
        }

        // Delegate callbacks run on the dispatcher's threads, which is Dispatchers.IO when the
        // object is built from the container, not on the main thread. Successful passes
        // information, extended information and token; Failed passes only token and information.
        pairingTokenUsageJob = CoroutineScope(dispatcher).launch {
            pairingTokenUsageProvider.flow.collect { pairingResult ->
                when (pairingResult) {
                    is PairingResult.Successful -> {
                        Logger2.instance.d("EVO: calling pairingDidSucceed with: $pairingResult")
                        pairingDelegate.pairingDidSucceed(
                            pairingInformation = pairingResult.pairingInformation,
                            extendedPairingInformation = pairingResult.extendedPairingInformation,
                            token = pairingResult.token
                        )
                    }

                    is PairingResult.Failed -> {
                        Logger2.instance.d("EVO: calling pairingDidFailDueTo with: $pairingResult")
                        pairingDelegate.pairingDidFailDueTo(
                            token = pairingResult.token,
                            pairingInformation = pairingResult.pairingInformation
                        )
                    }
                }
            }
        }

        // The foreground controller starts after all jobs are launched; stop() stops it before the
        // jobs are cancelled.
        foregroundNotificationController.start()
    }

    /**
     * Services are stopped first, the delegate is then detached from both providers, and the
     * collecting jobs are cancelled last.
     */
    override fun stop() {
        Logger2.instance.d("EVO: stop()")
        nsdDiscoveryService.stop()
        quaroZoService.stop()
        welcomeService.stop()
        vehicleExtendedPairingResultService.stopListening()
        foregroundNotificationController.stop()
        networkDiscoveryController.stop()
        wifiAutomaticPairingServiceProvider.setEventHandler(null)
        bleAutomaticPairingServiceProvider.setEventHandler(null)
        wifiAutomaticPairingJob.cancel()
        bleAutomaticPairingJob.cancel()
        connectToWifiJob.cancel()
        pairingTokenUsageJob.cancel()
    }

    companion object {
        /**
         * Set only by initialize() and never reset, so the library cannot be initialized a second
         * time in the same process.
         */
        private var instance: CarConnectionEvo? = null
        /**
         * checkNotNull throws IllegalStateException with this message until initialize() has
         * succeeded.
         */
        fun getInstance() =
            checkNotNull(instance) { "you need to init the CarConnection prior to getting it" }

        @Throws(CarConnectionInitializationException::class)
        @Synchronized
        fun initialize(context: Context, configuration: CarConnectionConfiguration, fakes: List<Any>? = null) {
            // A second call throws even when different fakes are passed.
            if (instance != null) {
                throw CarConnectionInitializationException("It is not supported to initialize the " +
                        "Library multiple times. Please restart the app, if you want to change fakes")
            }

            // VERSION_CODES.Q is API level 29; on lower levels the error is logged and thrown, and
            // instance stays null.
            val isPlatformVersion29orHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            if (!isPlatformVersion29orHigher) {
                Logger2.instance.e("EVO: The Android Carconnection evo library can only be used with minsdk 29 or higher")
                throw CarConnectionInitializationException("EVO: The Android Carconnection evo library can only be used with minsdk 29 or higher")
            }

            val carConnectionEvoDependencies = CarConnectionEvoDependencies()
            // The application context is used, so the container does not hold an Activity that was
            // passed in as context.
            val applicationContext = context.applicationContext
            // The notification settings and the optional fakes are forwarded to setUp, and fakes
            // defaults to null.
            val dependencyContainer = carConnectionEvoDependencies.setUp(applicationContext, configuration.notificationSettings, fakes)

            // The instance is stored only after setUp returns. If setUp throws, instance stays
            // null and initialize() can be called again.
            instance = CarConnectionEvo(dependencyContainer)
        }
    }
}
