/*
 * Bridges a Flutter method channel to Android app-level actions: reading the time zone and 24-hour
 * setting, toggling the navigation bar, sending the task to the background, exiting, reading a
 * package's version code, opening a gallery and signalling legal-policy acceptance. Attaching to
 * the engine creates the channel and keeps the plugin binding, whose application context is cast
 * to MainApplication. The activity callbacks keep the current activity and its binding, which stay
 * null between detach and reattach. Each call is dispatched by name in onMethodCall, and the
 * navigation-bar and background calls skip their effect when no activity is attached but still
 * reply success.
 */
package app.appmanager

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateFormat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.fenmetix.MainApplication
import logging.Logger2
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import java.time.ZoneId
import kotlin.system.exitProcess

/**
 * app manager plugin
 */
class AppManagerPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var activityBinding: ActivityPluginBinding? = null
    private var activity: Activity? = null
    private lateinit var channel: MethodChannel
    /**
     * Bound to the main looper so posted work runs on the UI thread, whichever thread delivered
     * the call.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the one used on the Dart side; this handler receives every
        // call sent on it.
        channel = MethodChannel(binding.binaryMessenger, "plugins.connected/application_manager")
        channel.setMethodCallHandler(this)
        pluginBinding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        pluginBinding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        activity = binding.activity
    }

    /**
     * Both activity fields are cleared so no call acts on an activity that is being recreated;
     * onReattachedToActivityForConfigChanges restores them.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding = null
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activityBinding = null
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "removeTimberTrees" -> {
                Logger2.removeAllTrees()
                result.success(null)
                return
            }
            "getTimeZone" -> {
                result.success(getTimeZoneId())
                return
            }
            "is24HourFormat" -> {
                val activity = activityBinding?.activity
                if (activity != null) {
                    val is24Hour = DateFormat.is24HourFormat(this.activity)
                    result.success(is24Hour)
                } else {
                    // activity为空时默认返回24小时制
                    result.success(true)
                }
                return
            }
            "setNavigationBarVisibility" -> {
                // The argument is used only when it is a Boolean; any other value still gets a
                // success reply with no change.
                val visible = call.arguments
                if (visible is Boolean) {
                    activity?.let {
                        // A new controller is built on each call from the activity's window and
                        // decor view.
                        val windowInsetsController = WindowInsetsControllerCompat(
                            it.window, it.window.decorView
                        )
                        if (visible) {
                            windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
                        } else {
                            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
                        }
                    }
                }
                result.success(null)
                return
            }
            "enterBackground" -> {
                val activity = activityBinding?.activity
                if (activity != null) {
                    // Passing false means the task moves back only when this activity is its root;
                    // the activity is not finished.
                    activity.moveTaskToBack(false)
                }
                result.success(null)
                return
            }
            "exit" -> {
                // Terminates the process immediately, so no result is ever sent back to Dart.
                exitProcess(0)
            }
            "getVersionCode" -> {
                val args = call.arguments
                if (args !is String) {
                    return
                }
                val packageName = args
                // An empty name is rejected with error code "-1" before the package manager is
                // queried.
                if (TextUtils.isEmpty(packageName)) {
                    result.error("-1", "packageName is empty", null)
                    return
                }
                val mainApplication = pluginBinding!!.applicationContext as MainApplication
                var packageInfo: PackageInfo? = null
                try {
                    // Flags 0 asks only for basic package info; a package that is not installed
                    // throws NameNotFoundException, which leaves packageInfo null.
                    packageInfo = mainApplication.packageManager.getPackageInfo(packageName, 0)
                } catch (_: PackageManager.NameNotFoundException) {

                }
                // A missing package reports 0, so an uninstalled name yields 0L while an installed
                // one returns its full long version code.
                result.success(if (packageInfo != null) packageInfo.longVersionCode else 0L)
            }
            "didStartupLegalPoliciesAcceptedCn" -> {
                // Acceptance is posted to the main thread, and the reply is sent from there after
                // onLegalPoliciesAccepted returns.
                mainHandler.post {
                    acceptLegalPolicies(this, result)
                }
            }
            "openGallery" -> {
                try {
                    // Targets the app registered for the gallery category; FLAG_ACTIVITY_NEW_TASK
                    // lets it start in its own task.
                    val intent = Intent.makeMainSelectorActivity(
                        Intent.ACTION_MAIN,
                        Intent.CATEGORY_APP_GALLERY
                    )

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity?.startActivity(intent)

                } catch (e: Exception) {
                    // If building or launching the gallery selector throws, any app that can view
                    // images is used instead, started only when one resolves.
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setType("image/*")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    if (intent.resolveActivity(activity!!.packageManager) != null) {
                        activity?.startActivity(intent)
                    }
                }
                // Success is returned whether or not a gallery was started.
                result.success(null)
            }
        }
    }

    /**
     * Returns the device's default zone ID string, for example "Europe/Berlin".
     */
    fun getTimeZoneId(): String {
        return ZoneId.systemDefault().id
    }
    /**
     * Runs on the main thread via mainHandler and needs the engine to be attached, since
     * pluginBinding is forced non-null.
     */
    private fun acceptLegalPolicies(
        appManagerPlugin: AppManagerPlugin,
        result: Result
    ) {
        // 1. 获取 applicationContext 对应的对象指针。
        // 2. 将其强制转换为 MainApplication 对象。
        // 3. 调用 onLegalPoliciesAccepted() 接口。
        val mainApplication: MainApplication =
            appManagerPlugin.pluginBinding!!.applicationContext as MainApplication
        mainApplication.onLegalPoliciesAccepted()
        result.success(null)
    }
}
