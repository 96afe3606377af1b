/*
 * Turns sensor events whose values are a rotation vector into Euler angles and streams them to
 * Flutter. Listening, cancelling and delay changes work the same way as in the accelerometer
 * handler.
 */
package flutter.sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.flutter.plugin.common.EventChannel

class OrientationStreamHandler(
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

    fun setSensorDelay(delay: Int) {
        sensorDelay = delay
        if (eventSink != null) {
            sensorManager.unregisterListener(this)
            sensorManager.registerListener(this, sensor, sensorDelay)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val eulerAngles = FloatArray(3)
        val R = FloatArray(9)

        // Builds a 3x3 row-major rotation matrix. getOrientation derives pitch from element 7
        // through an arcsine, so that element is clamped first.
        SensorManager.getRotationMatrixFromVector(R, event!!.values)
        // cap x in range of -1 to 1 to prevent NaN
        if (R.get(7) > 1) R[7] = 1f
        // cap x in range of -1 to 1 to prevent NaN
        if (R.get(7) < -1) R[7] = -1f

        // Fills in azimuth, pitch and roll, in radians.
        SensorManager.getOrientation(R, eulerAngles)
        // Azimuth and pitch are sign-flipped while roll keeps its sign, so an azimuth of 0.5 rad
        // and a pitch of -0.2 rad are sent as -0.5 and 0.2.
        eulerAngles[0] = -eulerAngles[0]
        eulerAngles[1] = -eulerAngles[1]
        val list = eulerAngles.toList()
        eventSink?.success(list)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // not used
    }
}
