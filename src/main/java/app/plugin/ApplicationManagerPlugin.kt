/*
 * Exposes native app-level operations to Flutter over the method channel
 * "plugins.connected/application_manager": sending the task to the background, exiting the
 * process, opening a gallery, clearing Logger2 trees, reporting the time zone, a package's version
 * code and the 24-hour clock setting, toggling the navigation bar, and recording legal-policy
 * acceptance. Engine attachment installs the call handler and keeps the plugin binding for
 * application-context work. The activity callbacks keep or clear the current activity, so most
 * activity-dependent calls do nothing when no activity is attached.
 */
package app.plugin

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
import logging.Logger2
import com.fenmetix.MainApplication
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.time.ZoneId
import kotlin.system.exitProcess

class ApplicationManagerPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    private lateinit var channel: MethodChannel
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var activityBinding: ActivityPluginBinding? = null

    private var activity: Activity? = null

    /**
     * Bound to the main looper and used only to post the legal-policy acceptance, so that work and
     * its reply run as a later main-thread message.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Both activity fields are always set from the same binding, here and on reattach, and both
     * detach callbacks null them together, so they stay in step.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        activity = binding.activity
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the one used on the Dart side, or no calls arrive here.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "plugins.connected/application_manager")
        channel.setMethodCallHandler(this)
        this.pluginBinding = flutterPluginBinding
    }

    override fun onDetachedFromActivity() {
        activityBinding = null
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding = null
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // After this, acceptLegalPolicies and getVersionCode must not run, since both dereference
        // pluginBinding with !!.
        pluginBinding = null
    }

    override fun onMethodCall(methodCall: MethodCall, result: Result) {
        when (methodCall.method) {
            "didStartupLegalPoliciesAcceptedCn" -> {
                // The reply is sent inside the posted runnable, only after acceptance has been
                // recorded on the application.
                handler.post(Runnable { acceptLegalPolicies(result) })
            }

            "enterBackground" -> {
                // With false, moveTaskToBack only acts when this activity is the root of its task;
                // success is reported either way, even with no activity.
                activityBinding?.activity?.moveTaskToBack(false)
                result.success(null)
            }

            "exit" -> {
                // The process ends with status 0, so no reply is ever sent for this call.
                exitProcess(0)
            }

            "openGallery" -> {
                try {
                    // A launcher intent whose selector targets the gallery category; if no
                    // activity matches, startActivity throws and the catch below tries a generic
                    // image viewer.
                    val intent: Intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity?.startActivity(intent)
                } catch (e: Exception) {
                    // No gallery app could be launched directly; fall back to any image viewer
                    val intent: Intent = Intent(Intent.ACTION_VIEW).setType("image/*").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Checking resolveActivity first avoids a second throw when nothing can view
                    // images; success is reported even if neither launch happened.
                    if (intent.resolveActivity(activity?.packageManager!!) != null) {
                        activity?.startActivity(intent)
                    }
                }
                result.success(null)
            }

            "removeTimberTrees" -> {
                Logger2.removeAllTrees()
                result.success(null)
            }

            "getTimeZone" -> {
                result.success(getTimeZoneId())
            }

            "getVersionCode" -> {
                // The whole arguments value is the package name, e.g. "" gives error "-1"
                // "packageName is empty", 42 gives "packageName is not a String", and an unknown
                // package yields 0 rather than an error.
                val packageName = methodCall.arguments
                if (packageName is String) {
                    if (TextUtils.isEmpty(packageName)) {
                        result.error("-1", "packageName is empty", null)
                    } else {
                        result.success(getVersionCode(packageName))
                    }
                } else {
                    result.error("-1", "packageName is not a String", null)
                }
            }

            "setNavigationBarVisibility" -> {
                // Without a Boolean argument or an attached activity nothing changes, yet success
                // is still reported.
                if (methodCall.arguments is Boolean && activity != null) {
                    val visible: Boolean = methodCall.arguments as Boolean
                    val controller: WindowInsetsControllerCompat = WindowInsetsControllerCompat(activity!!.window, activity!!.window.decorView)
                    if (visible) {
                        controller.show(WindowInsetsCompat.Type.navigationBars())
                    } else {
                        controller.hide(WindowInsetsCompat.Type.navigationBars())
                    }
                }
                result.success(null)
            }

            "is24HourFormat" -> {
                // Falls back to true when no activity is attached.
                if (activityBinding?.activity != null) {
                    result.success(DateFormat.is24HourFormat(activity))
                } else {
                    result.success(true)
                }
            }

            else -> result.notImplemented()
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
        activity = binding.activity
    }

    /**
     * Returns the system default zone ID, for example "Asia/Shanghai".
     */
    fun getTimeZoneId(): String {
        return ZoneId.systemDefault().id
    }

    private fun acceptLegalPolicies(result: Result) {
        (pluginBinding!!.applicationContext as MainApplication).didStartupLegalPoliciesAcceptedCn()
        result.success(null)
    }

    /**
     * Looks up the package with flags 0 and maps NameNotFoundException to 0L, so 0 also means the
     * package is not installed.
     */
    private fun getVersionCode(packageName: String): Long {
        val context: MainApplication = pluginBinding!!.applicationContext as MainApplication
        val info: PackageInfo? = try {
            context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return if (info != null) info.longVersionCode else 0L
    }
}
