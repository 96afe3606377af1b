/*
 * Bridges one Android sensor to a Flutter EventChannel. onListen creates a listener bound to the
 * event sink and registers it at SENSOR_DELAY_UI. Each reading is then sent to Flutter as a
 * DoubleArray, and onCancel unregisters the stored listener.
 */
package sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink

class SensorStreamHandler(
  private val sensorManager: SensorManager,
  sensorType: Int
) : EventChannel.StreamHandler {
  /**
   * Resolved on the first onListen; the !! throws if the device has no default sensor of this
   * type.
   */
  private val defaultSensor by lazy {
    sensorManager.getDefaultSensor(
      sensorType
    )!!
  }
  private var listener: SensorEventListener? = null
  private fun createListener(sink: EventSink) = SensorListener(sink)
  private fun getSensor(): Sensor {
    return defaultSensor
  }

  override fun onCancel(arguments: Any?) {
    sensorManager.unregisterListener(listener)
  }

  override fun onListen(arguments: Any?, events: EventSink) {
    listener = createListener(events)
    sensorManager.registerListener(
      listener, getSensor(),
      SensorManager.SENSOR_DELAY_UI
    )
  }

  private class SensorListener(private val sink: EventSink) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
      // Widens each float value, so a three-value event reaches Flutter as a three-element
      // DoubleArray.
      val values = event.values.map { it.toDouble() }.toDoubleArray()
      sink.success(values)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
  }
}
