package com.torvatec.native_extension_flutter_plugin

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.SharedPreferences
import android.os.Looper
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.RegisteredEngine
import java.io.ByteArrayOutputStream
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
    fun storeSession(baseUrl: String = "https://api.example", accessToken: String = "access") {
        secureStorage.edit()
            .putString(PREFIX + "omc_api_host", baseUrl)
            .putString(PREFIX + "nw_access_token", accessToken)
            .putString(PREFIX + "gcid", "gcid-1")
            .commit()
    }

    /** Places a widget of the receiver class on the home screen, as the launcher does. */
    fun place(receiver: Class<*>, id: Int) {
        val info = AppWidgetProviderInfo().apply { provider = ComponentName(context, receiver) }
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info)
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(id, info)
    }

    fun appConfig(brand: PbBrand = PbBrand.BMW) = AppConfig(
        brand, PbVehicleTheme(null, null, 0xFF112233, null, 0xFF445566, null, null),
        PbDistanceUnit.KILOMETERS, PbVolumeUnit.LITERS, PbRegion.CN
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
