/*
 * Streams accelerometer-style readings to Flutter over an EventChannel. Listening registers this
 * object with the SensorManager, each sensor event sends its first three values as a list, and
 * cancelling unregisters and drops the sink. If the device lacks the sensor, onListen registers
 * nothing and the stream stays silent.
 */
package flutter.sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.flutter.plugin.common.EventChannel

class AccelerometerStreamHandler(
    private val sensorManager: SensorManager,
    sensorType: Int,
    private var sensorDelay: Int = SensorManager.SENSOR_DELAY_NORMAL
) :
    EventChannel.StreamHandler,
    SensorEventListener {
    private var eventSink: EventChannel.EventSink? = null
    private val sensor: Sensor? = sensorManager.getDefaultSensor(sensorType)

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        if (sensor != null) {
            eventSink = events
            sensorManager.registerListener(this, sensor, sensorDelay)
        }
    }

    override fun onCancel(arguments: Any?) {
        sensorManager.unregisterListener(this)
        eventSink = null
    }

    /**
     * Stores the new delay and re-registers only while a stream is active; otherwise the delay
     * applies on the next onListen.
     */
    fun setSensorDelay(delay: Int) {
        sensorDelay = delay
        if (eventSink != null) {
            sensorManager.unregisterListener(this)
            sensorManager.registerListener(this, sensor, sensorDelay)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val list = listOf(event!!.values[0], event.values[1], event.values[2])
        eventSink?.success(list)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // not used
    }
}
