/*
 * Checks two round trips of widget data. A list of vehicle data, trips and app configuration
 * encoded with WidgetDart's codec must decode to an equal list through ProtoValueMessageCodec. A
 * vehicle state saved by one VehicleStateDataCacheImpl must be read back equal by a second
 * instance built over a newly created SecurePreferencesProvider.
 */
package com.torvatec.native_extension_flutter_plugin

import app.widget.errorcache.VehicleStateDataCacheImpl
import com.torvatec.native_extension_flutter_plugin.src.di.SecurePreferencesProvider
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.Clock
import unnamed.PbOpenState
import unnamed.ProtoValueMessageCodec
import units.toVehicleStateModel

/** The widget data as it travels from Dart and as it is kept between runs. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [WidgetDart.SANDBOX])
class WidgetDataTest {
    private val dart = WidgetDart

    @Test
    fun pigeonDataDecodesAsDartSentIt() {
        val sent = listOf(dart.vehicleData(), dart.trips(), dart.appConfig().toList())
        val message = WidgetDart.DartCodec.encodeMessage(sent)!!
        // ByteArray(message.position()) is sized before the also block flips the buffer, so it
        // holds exactly the bytes the encoder wrote. flip then moves the position back to 0 and
        // get copies those bytes, so the decoder sees a buffer that starts at the first encoded
        // byte.
        val received = ProtoValueMessageCodec().decodeMessage(ByteBuffer.wrap(ByteArray(message.position()).also { message.flip(); message.get(it) }))
        assertEquals(sent, received)
    }

    @Test
    fun theCachedVehicleStateSurvivesARestart() {
        // The state is turned into its model form before saving, so the final assertEquals
        // compares two models rather than a message with a model.
        val state = dart.vehicleState(doors = PbOpenState.OPEN, chargerConnected = true).toVehicleStateModel()
        val storage = SecurePreferencesProvider(dart.context).tokenPreferences
        VehicleStateDataCacheImpl(Clock.systemUTC(), storage, WidgetAppContainer.gson, WidgetAppContainer.widgetLogger).saveVehicleState(state)

        // A new process reads the same encrypted file.
        val restarted = VehicleStateDataCacheImpl(Clock.systemUTC(), SecurePreferencesProvider(dart.context).tokenPreferences, WidgetAppContainer.gson, WidgetAppContainer.widgetLogger)
        assertEquals(state, restarted.readVehicleState())
    }
}
