/*
 * Bridges the Tencent location SDK to Flutter. A method channel starts, stops and fetches
 * locations and reports permission and location-service state, while an event channel streams
 * continuous fixes. The SDK manager is created lazily, and only while the host activity is resumed
 * and location permission is granted. One shared listener serves both paths: it forwards each fix
 * to the event sink while Dart listens, and it answers every queued one-shot result.
 */
package com.ralvirex.tencent_geolocator

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.File
import java.util.LinkedList
import java.util.UUID

class TencentGeolocatorPlugin: FlutterPlugin, MethodCallHandler, StreamHandler, ActivityAware,
  DefaultLifecycleObserver {
  private lateinit var methodChannel: MethodChannel
  private lateinit var eventChannel: EventChannel
  private lateinit var context: Context
  private var locationManager: TencentLocationManager? = null
  private var eventSink: EventSink? = null
  private var locationRequest: TencentLocationRequest? = null
  private var singleLocationRequest: TencentLocationRequest? = null
  /**
   * Set while Dart is subscribed to the stream. updatesRequested separately guards against
   * registering continuous updates twice.
   */
  private var listening: Boolean = false
  private var updatesRequested: Boolean = false
  private lateinit var lifecycle: Lifecycle
  private var resumed: Boolean = false
  /**
   * Holds results from getLocation calls that are waiting for the next fix. Several can queue up,
   * and one callback answers all of them.
   */
  private val pendingResults = LinkedList<Result>()

  private val locationListener = object : TencentLocationListener {
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
      // A null location leaves queued results unanswered until a later callback delivers one.
      location ?: return
      val locMap = buildLocationMap(location)

      if (listening) {
        if (error == 0) {
          eventSink?.success(locMap)
        } else {
          // A nonzero error goes out as an error event whose code is the number as text, so error
          // 2 becomes code "2". The reason is sent as both message and details.
          eventSink?.error("$error", reason, reason)
        }
      }

      // Every waiting result gets the same fix or the same error, so concurrent getLocation
      // callers share one answer.
      while (pendingResults.size > 0) {
        if (error == 0) {
          pendingResults.poll()?.success(locMap)
        } else pendingResults.poll()?.error("$error", reason, reason)
      }
    }

    override fun onStatusUpdate(provider: String?, status: Int, description: String?) {
      // 该回调通知 SDK 内部状态变更，此处不做处理
    }
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    context = binding.applicationContext
    methodChannel = MethodChannel(binding.binaryMessenger, "tencent_geolocator").also {
      eventChannel =
        EventChannel(binding.binaryMessenger, "tencent_geolocator_stream").also { eventChannel ->
          it.setMethodCallHandler(this)
          eventChannel.setStreamHandler(this)
          // This returns false and creates nothing while resumed is still false.
          ensureLocationManager()
        }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    methodChannel.setMethodCallHandler(null)
    eventChannel.setStreamHandler(null)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method in listOf("startLocation", "getLocation", "stopLocation")) {
      // These three calls need the SDK manager. If it cannot be made because the activity is not
      // resumed or permission is missing, Dart gets notImplemented rather than an error.
      if (!ensureLocationManager()) {
        return result.notImplemented()
      }
    }

    when (call.method) {
      "startLocation" -> {
        // Repeated starts are answered true without registering the listener again.
        if (updatesRequested) {
          result.success(true)
          return
        }
        updatesRequested = true
        locationManager?.requestLocationUpdates(locationRequest, locationListener)
        result.success(true)
      }

      "stopLocation" -> {
        // Clearing the flag lets the next startLocation register again.
        updatesRequested = false
        locationManager?.removeUpdates(null)
        result.success(true)
      }

      "checkPermission" -> {
        result.success(getPermissionStatus())
      }

      "isLocationServiceEnabled" -> {
        result.success(isLocationServiceEnabled())
      }

      "getLocation" -> {
        // The single fix arrives on the main looper through the shared listener, which answers
        // this result from pendingResults.
        locationManager?.requestSingleFreshLocation(singleLocationRequest, locationListener, Looper.getMainLooper())
        pendingResults.add(result)
      }

      else -> result.notImplemented()
    }
  }

  override fun onListen(arguments: Any?, events: EventSink?) {
    listening = true
    eventSink = events
  }

  override fun onCancel(arguments: Any?) {
    listening = false
    // Cancelling the stream also stops continuous updates, so a new subscriber must call
    // startLocation again.
    updatesRequested = false
    locationManager?.removeUpdates(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // The observer drives the resumed flag. A config change removes it, and reattachment adds it
    // to the new lifecycle.
    lifecycle = (binding.lifecycle as HiddenLifecycleReference).lifecycle.also {
      it.addObserver(this)
    }
  }

  override fun onDetachedFromActivity() {
    lifecycle.removeObserver(this)
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    lifecycle = (binding.lifecycle as HiddenLifecycleReference).lifecycle.also {
      it.addObserver(this)
    }
  }

  override fun onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity()
  }

  private fun ensureLocationManager(): Boolean {
    // Checks run in this order: resumed, then an existing manager, then permission. Without
    // permission nothing is created.
    if (!resumed) return false
    return when {
      locationManager != null -> true
      hasLocationPermission() -> {
        TencentLocationManager.setUserAgreePrivacy(true)
        // The device ID is kept as a file name under the external cache's locator folder, so it
        // persists across launches until that folder is cleared. A new random UUID is stored only
        // when no such file is found.
        locationManager = TencentLocationManager.getInstance(context).also { manager ->
          val id = File(context.externalCacheDir, "locator")
            .let { cacheDir ->
              readStoredId(cacheDir) ?: UUID.randomUUID().toString().also { id ->
                writeIdFile(cacheDir, id)
              }
            }
          // Dashes become underscores, so "123e4567-e89b" becomes "123e4567_e89b".
          val uuidId = id.replace("-", "_")
          manager.setDeviceID(context, uuidId)
          locationRequest = TencentLocationRequest.create().apply {
            setInterval(4000)
            setRequestLevel(3)
            setAllowGPS(true)
            setAllowDirection(false)
          }
          // The one-shot request uses the same settings as the continuous one but has no interval.
          singleLocationRequest = TencentLocationRequest.create().apply {
            setRequestLevel(3)
            setAllowGPS(true)
            setAllowDirection(false)
          }
        }
        true
      }
      else -> {
        false
      }
    }
  }

  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    resumed = true
  }

  override fun onPause(owner: LifecycleOwner) {
    super.onPause(owner)
    resumed = false
  }

  private fun hasLocationPermission(): Boolean {
    // Any granted permission yields 2 or 3, both above 1, so this is true exactly when coarse or
    // fine access is granted.
    return getPermissionStatus() > 1;
  }

  private fun getPermissionStatus(): Int {
    var result = -1;
    for (permission in arrayOf(
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_FINE_LOCATION
    )) {
      if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
        result = 0
      }
    }
    if (result == -1) {
      return 0 // 未授权
    }
    // Once a permission is granted, the answer depends only on the SDK level: 3 below Android Q,
    // and 2 from Q on.
    return when {
      Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
        3
      }
      else -> {
        2
      }
    }
  }

  private fun isLocationServiceEnabled(): Boolean {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    // True if either the GPS or the network provider is on. It is also false when the system
    // service is unavailable.
    return manager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true ||
        manager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
  }

  private fun readStoredId(cacheDir: File): String? {
    if (!cacheDir.exists()) return null
    // Takes the first matching file, so "geolocator-abc" yields "abc". Files come from listFiles
    // in no fixed order, so if several match, any of them may win.
    cacheDir.listFiles()?.forEach { file ->
      if (file.name.startsWith("geolocator-")) {
        return file.name.replace("geolocator-", "")
      }
    }
    return null
  }

  private fun writeIdFile(cacheDir: File, id: String) {
    cacheDir.delete()
    if (!cacheDir.exists()) {
      cacheDir.mkdirs()
    }
    // The empty file's name holds the stored value, and its content is never read.
    File(cacheDir, "geolocator-$id").createNewFile()
  }

  private fun buildLocationMap(location: TencentLocation): Map<String, Any?> {
    // These keys are what Dart receives. locationType comes from indoorLocationType, and country
    // comes from nation.
    return mapOf(
      "longitude" to location.longitude,
      "latitude" to location.latitude,
      "altitude" to location.altitude,
      "bearing" to location.bearing,
      "speed" to location.speed,
      "accuracy" to location.accuracy,
      "locationType" to location.indoorLocationType,
      "locationTime" to location.time,
      "cityCode" to location.cityCode,
      "country" to location.nation,
      "province" to location.province,
      "city" to location.city,
      "street" to location.street,
    )
  }
}
