package com.torvatec.native_extension_flutter_plugin

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Looper
import android.util.SizeF
import com.torvatec.native_extension_flutter_plugin.src.di.SecurePreferencesProvider
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.RegisteredEngine
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import java.io.File
import java.security.KeyStore
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.PbAppVehicleType
import unnamed.PbBrand
import unnamed.PbCapabilities
import unnamed.PbChargingConnectionType
import unnamed.PbChargingStatus
import unnamed.PbClimateControlState
import unnamed.PbDistance
import unnamed.PbDistanceUnit
import unnamed.PbDoorsState
import unnamed.PbDriveTrain
import unnamed.PbElectricChargingState
import unnamed.PbHeadUnitType
import unnamed.PbLastTrip
import unnamed.PbLscAndPrivacyState
import unnamed.PbMappingInfo
import unnamed.PbMappingStatus
import unnamed.PbMonthlyStatistics
import unnamed.PbOpenState
import unnamed.PbRegion
import unnamed.PbRemoteServiceCapability
import unnamed.PbRemoteServiceCapabilityType
import unnamed.PbSecurityOverviewMode
import unnamed.PbSecurityState
import unnamed.PbTelematicsUnit
import unnamed.PbTripDistance
import unnamed.PbTripStatus
import unnamed.PbTrips
import unnamed.PbVehicleAttributes
import unnamed.PbVehicleData
import unnamed.PbVehicleRoofState
import unnamed.PbVehicleState
import unnamed.PbVehicleTheme
import unnamed.PbVolumeUnit
import unnamed.PbWindowsState
import unnamed.ProtoValueMessageCodec
import unnamed.SecurityOverviewModeState

/**
 * The Dart side of the widget bridge on the app's engine, whose plugins GeneratedPluginRegistrant
 * adds. The widget container is a process-wide object whose bridge serves the first engine that
 * attaches, so the widget tests run in their own sandbox ([SANDBOX]) where this engine is the first.
 */
object WidgetDart {
    val context = RuntimeEnvironment.getApplication()

    /**
     * The backend's certificate, trusted as the device trusts the real backend's. The app always
     * reaches its API host over https.
     */
    private val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()

    init {
        val trusted = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("backend", certificate.certificate) }
        val file = File.createTempFile("backend-trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { trusted.store(it, "trust".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "trust")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    /** The app's backend: answers the routes a test sets, 404 elsewhere, and keeps the requests. */
    val routes = ConcurrentHashMap<String, (RecordedRequest) -> MockResponse>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    val backend = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                val route = routes.entries.firstOrNull { request.path!!.startsWith(it.key) }
                return route?.value?.invoke(request) ?: MockResponse().setResponseCode(404)
            }
        }
        useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        start()
    }

    init {
        // The login that the app stored before this start: the widget plugin reads it on attach.
        storeSession(storage = SecurePreferencesProvider(context).settingsPreferences)
    }

    val host = RegisteredEngine()

    init {
        // Dart answers FlutterWidgetService.fetchLogFilePath with its log file.
        BasicMessageChannel<Any?>(host.engine.dartExecutor, "$PIGEON.FlutterWidgetService.fetchLogFilePath", DartCodec)
            .setMessageHandler { _, reply -> reply.reply(listOf(LOG_PATH)) }
        idle()
    }

    /** Sends a Pigeon call and returns the reply list: [value] or [code, message, details]. */
    fun call(service: String, method: String, vararg arguments: Any?): List<Any?>? {
        var answer: List<Any?>? = null
        BasicMessageChannel<Any?>(host.engine.dartExecutor, "$PIGEON.$service.$method", DartCodec)
            .send(if (arguments.isEmpty()) null else arguments.toList()) { answer = it as List<Any?>? }
        idle()
        return answer
    }

    fun widget(method: String, vararg arguments: Any?) = call("HostWidgetService", method, *arguments)

    /** Runs a call off the main thread, as the app's background work does, serving the main looper. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T> inBackground(block: suspend () -> T): T {
        val call = CoroutineScope(Dispatchers.IO).async { block() }
        while (!call.isCompleted) {
            idle()
            Thread.sleep(10)
        }
        return call.getCompleted()
    }

    /** Runs a worker as WorkManager does and returns how it ended. */
    @Suppress("UNCHECKED_CAST")
    fun runWork(worker: String, input: Data = Data.EMPTY): WorkInfo.State {
        val request = OneTimeWorkRequest.Builder(Class.forName(worker) as Class<out ListenableWorker>).setInputData(input).build()
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(request)
        repeat(3000) {
            val state = workManager.getWorkInfoById(request.id).get()!!.state
            if (state.isFinished) return state
            idle()
            Thread.sleep(20)
        }
        return workManager.getWorkInfoById(request.id).get()!!.state
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * A member of the widget container as the app's classes use it. The container outlives a test,
     * while Robolectric gives each test new preference files, so tests read and write through it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> container(name: String): T = WidgetAppContainer.javaClass
        .getDeclaredMethod("get" + name.replaceFirstChar { it.uppercase() })
        .apply { isAccessible = true }.invoke(WidgetAppContainer) as T

    /** Flutter's secure storage ("FlutterSecureStorage"), which the app's AuthStore reads. */
    val secureStorage: SharedPreferences
        get() = container<Any>("settingsPreferenceStorage").let { store ->
            store.javaClass.getDeclaredField("flutterSecureStoragePreferences").apply { isAccessible = true }.get(store) as SharedPreferences
        }

    /** What the app's login leaves in the secure storage. */
    fun storeSession(accessToken: String = "access", storage: SharedPreferences = secureStorage) {
        storage.edit()
            .putString(PREFIX + "omc_api_host", "localhost:${backend.port}")
            .putString(PREFIX + "nw_access_token", accessToken)
            .putString(PREFIX + "nw_refresh_token", "refresh")
            .putString(PREFIX + "gcid", "gcid-1")
            .commit()
    }

    /** Places a widget of the receiver class on the home screen, 165 dp square, as the launcher does. */
    fun place(receiver: Class<*>, id: Int) {
        val info = AppWidgetProviderInfo().apply { provider = ComponentName(context, receiver) }
        val manager = AppWidgetManager.getInstance(context)
        shadowOf(manager).addInstalledProvider(info)
        shadowOf(manager).addBoundWidget(id, info)
        manager.updateAppWidgetOptions(id, Bundle().apply {
            putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, arrayListOf(SizeF(165f, 165f)))
        })
    }

    fun appConfig(brand: PbBrand = PbBrand.BMW, distanceUnit: PbDistanceUnit = PbDistanceUnit.KILOMETERS) = AppConfig(
        brand, PbVehicleTheme(null, null, 0xFF112233, null, 0xFF445566, null, null),
        distanceUnit, PbVolumeUnit.LITERS, PbRegion.CN
    )

    fun vehicleData(brand: PbBrand = PbBrand.BMW, drivetrain: PbDriveTrain = PbDriveTrain.ELECTRIC) = PbVehicleData(
        "WBA00000000000001", emptyList(), "",
        listOf(PbRemoteServiceCapability(PbRemoteServiceCapabilityType.LOCK), PbRemoteServiceCapability(PbRemoteServiceCapabilityType.HORN)),
        PbVehicleAttributes(NOW, "i4 eDrive40", 2024, null, brand, drivetrain, PbTelematicsUnit.ATM2, PbHeadUnitType.MGU, "MGU"),
        PbMappingInfo(true, false, PbMappingStatus.CONFIRMED, true),
        PbAppVehicleType.CONNECTED,
        PbCapabilities(true, true, false)
    )

    fun vehicleState(doors: PbOpenState = PbOpenState.CLOSED, chargerConnected: Boolean = false) = PbVehicleState(
        NOW, NOW, PbDistance(420, 261), PbDistance(12000, 7456),
        PbDoorsState(doors, PbOpenState.CLOSED, PbOpenState.CLOSED, PbOpenState.CLOSED, doors, PbOpenState.CLOSED, PbOpenState.CLOSED, PbSecurityState.LOCKED, NOW),
        PbWindowsState(PbOpenState.CLOSED, PbOpenState.CLOSED, PbOpenState.CLOSED, PbOpenState.CLOSED, PbOpenState.CLOSED, PbOpenState.CLOSED, NOW),
        PbVehicleRoofState(null, null, NOW),
        PbLscAndPrivacyState.OK, 0, false,
        electricChargingState = PbElectricChargingState(80, 30, PbDistance(420, 261), chargerConnected, PbChargingConnectionType.CONDUCTIVE, PbChargingStatus.NOT_CHARGING, 100),
        climateControlState = PbClimateControlState(),
        securityOverviewModeState = SecurityOverviewModeState(PbSecurityOverviewMode.NOT_ARMED, NOW),
        checkControlMessages = emptyList()
    )

    fun trips() = PbTrips(
        NOW, PbTripStatus.SUCCESS, PbLastTrip(PbTripDistance(12.5, PbDistanceUnit.KILOMETERS)),
        PbMonthlyStatistics(4, 80.0, PbDistanceUnit.KILOMETERS, null, null, null), "2024-01-01", PbLastTrip(PbTripDistance(12.5, PbDistanceUnit.KILOMETERS))
    )

    const val SANDBOX = "com.torvatec.native_extension_flutter_plugin.src.di"
    const val PIGEON = "dev.flutter.pigeon.native-extension-flutter-plugin"
    const val PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIHNlY3VyZSBzdG9yYWdlCg_"
    const val NOW = "2024-05-01T10:15:00Z"
    val LOG_PATH = context.filesDir.path + "/widget.log"

    /** Dart's Pigeon codec writes every int as a 64-bit value. */
    object DartCodec : ProtoValueMessageCodec() {
        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) =
            super.writeValue(stream, if (value is Int) value.toLong() else value)
    }
}
