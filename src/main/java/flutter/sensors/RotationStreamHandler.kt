/*
 * Streams the screen's display rotation in degrees to Flutter. Sensor events serve only as a
 * trigger to re-read the rotation, and their values are never read. A value is sent only when it
 * differs from the last one sent.
 */
package flutter.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager
import io.flutter.plugin.common.EventChannel

class RotationStreamHandler(
    private val context: Context,
    private val sensorManager: SensorManager,
    sensorType: Int,
    private var sensorDelay: Int = SensorManager.SENSOR_DELAY_NORMAL
) : EventChannel.StreamHandler, SensorEventListener {
    private var eventSink: EventChannel.EventSink? = null
    private val sensor: Sensor? = sensorManager.getDefaultSensor(sensorType)
    /**
     * Starts at -1.0, which getDisplayRotation never returns, so the first event always emits.
     */
    private var lastRotation = -1.0

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
        sensorManager.registerListener(this, sensor, sensorDelay)
    }

    /**
     * Leaves lastRotation unchanged, so after listening again the same rotation is not re-sent
     * until it changes.
     */
    override fun onCancel(arguments: Any?) {
        sensorManager.unregisterListener(this)
        eventSink = null
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val rotation = getDisplayRotation()
        if (rotation != lastRotation) {
            eventSink?.success(rotation)
            lastRotation = rotation
        }
    }

    /**
     * Maps ROTATION_270 to -90.0 rather than 270.0, and any unrecognised value falls back to 0.0.
     */
    private fun getDisplayRotation(): Double {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay

        when (display.rotation) {
            Surface.ROTATION_0 -> return 0.0
            Surface.ROTATION_90 -> return 90.0
            Surface.ROTATION_180 -> return 180.0
            Surface.ROTATION_270 -> return -90.0
        }

        return 0.0
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // not used
    }
}
