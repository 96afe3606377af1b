package com.fenmetix

import android.content.Intent
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import app.apm.BootLogger
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity: FlutterFragmentActivity() {
    private val splashScreenChannel = "splash_screen"
    private val appIncidentChannel = "app_incident"

    // Stores the currently active Intent's extracted info.
    private lateinit var launchInfo: MutableMap<String, String>

    /**
     * The engine stays alive after this activity is destroyed, so a recreated activity reattaches
     * to the same Dart state.
     */
    override fun shouldDestroyEngineWithHost(): Boolean = false

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        BootLogger.writeLogEntry("MainActivity", "configureFlutterEngine: started with engine: ${flutterEngine.hashCode()}, shouldLoadPluginsImmediately: ${mainApplication.shouldLoadPluginsImmediately()}")

        val messenger = flutterEngine.dartExecutor.binaryMessenger
        val channel = MethodChannel(messenger, splashScreenChannel)

        channel.setMethodCallHandler { call, result ->
            if (call.method == "dismissSplashScreen") {
                BootLogger.writeLogEntry("MainActivity", "dismissSplashScreen: started")
                // This flag is what releases the splash keep-on-screen condition set in onCreate.
                mainApplication.setLegalAccepted(true)
                result.success(null)
                BootLogger.writeLogEntry("MainActivity", "dismissSplashScreen: finished")
            } else {
                // Any other method name on this channel reports not implemented back to Dart.
                result.notImplemented()
            }
        }

        BootLogger.writeLogEntry("MainActivity", "configureFlutterEngine: finished with engine: ${flutterEngine.hashCode()}, shouldLoadPluginsImmediately: ${mainApplication.shouldLoadPluginsImmediately()}")
    }

    /**
     * This key has to match the one under which the engine was put into FlutterEngineCache.
     */
    override fun getCachedEngineId(): String = "FlutterCachedEngineId"

    private val mainApplication: MainApplication
        get() = application as MainApplication

    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is FlutterFragment) {
            // Disables state restoration for the Flutter fragment.
            fragment.arguments?.putBoolean("enable_state_restoration", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate, which is why it comes first.
        val splashScreen = installSplashScreen() // Installs the splashscreen.
        super.onCreate(savedInstanceState)
        // launchInfo must be assigned before parseLaunchInfo runs, because reading the lateinit
        // map earlier throws UninitializedPropertyAccessException.
        launchInfo = mainApplication.getLaunchInfo()
        // The splash stays up until Dart calls dismissSplashScreen, which sets isLegalAccepted;
        // the condition is checked again before each frame is drawn.
        splashScreen.setKeepOnScreenCondition { !mainApplication.isLegalAccepted() }
        parseLaunchInfo(intent)
        BootLogger.writeLogEntry("MainActivity", "onCreate: started with intent: ${intent.hashCode()} and launch info: $launchInfo")
    }

    override fun onNewIntent(intent: Intent) {
        BootLogger.writeLogEntry("MainActivity", "onNewIntent: started with intent: ${intent.hashCode()}")
        super.onNewIntent(intent)
        // Without this, getIntent would keep returning the intent the activity was first created
        // with.
        setIntent(intent) // updates the current Activity's intent reference to point to the new one
        parseLaunchInfo(intent)
        BootLogger.writeLogEntry("MainActivity", "onNewIntent: updated launch info: $launchInfo")
    }

    override fun onStop() {
        super.onStop()

        // Resets the launch info to a direct launch with a fresh id.
        launchInfo["id"] = System.currentTimeMillis().toString()
        putMainLaunchInfo()

        BootLogger.writeLogEntry("MainActivity", "onStop: launch info was reset to: $launchInfo")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        BootLogger.writeLogEntry("MainActivity", "onWindowFocusChanged: started with hasFocus: $hasFocus")
        super.onWindowFocusChanged(hasFocus)
        // This runs on both focus gain and focus loss, and passes the current focus flag each
        // time.
        initAppIncidentChannel(hasFocus)
        BootLogger.writeLogEntry("MainActivity", "onWindowFocusChanged: finished")
    }

    private fun initAppIncidentChannel(isFocused: Boolean) {
        BootLogger.writeLogEntry("MainActivity", "initAppIncidentChannel: started with isFocused: $isFocused")
        val dartExecutor = mainApplication.getCachedEngine()?.dartExecutor
        if (dartExecutor != null) {
            val appIncidentMethodChannel = MethodChannel(dartExecutor.binaryMessenger, appIncidentChannel)
            appIncidentMethodChannel.invokeMethod("appIncidentOnBackground", isFocused)
        } else {
            BootLogger.logError("MainActivity", "initAppIncidentChannel: Failed to obtain dartExecutor instance")
        }
        BootLogger.writeLogEntry("MainActivity", "initAppIncidentChannel: finished")
    }

    /**
     * Puts the .MAIN launch info into launchInfo.
     */
    private fun putMainLaunchInfo() {
        launchInfo["source"] = "direct"
        launchInfo["extra"] = "ACTION_MAIN. Foreground from launcher or recent tasks."
    }

    /**
     * Parses an Android intent to extract metadata about how the app was launched.
     *
     * This method supports multiple launch sources including:
     * - App icon taps (direct launch)
     * - Deeplinks (VIEW intent with data URI)
     * - Share actions (SEND and SEND_MULTIPLE intents)
     * - Push notifications (Firebase or GTSDK)
     * - Situations where intent is null or unknown
     *
     * Populates the internal `launchInfo` map with:
     * - `id`: The hash code of the intent, or "unknown" for a null intent
     * - `source`: One of "direct", "deeplink", "share", "push", or "unknown"
     * - `extra`: Additional context or details (e.g. URI string, share text)
     *
     * @param intent The [Intent] that launched the activity. Can be null.
     */
    private fun parseLaunchInfo(intent: Intent?) {
        if (intent == null) {
            launchInfo["id"] = "unknown"
            launchInfo["source"] = "unknown"
            launchInfo["extra"] = "Intent is null"
            BootLogger.writeLogEntry("MainActivity", "Got null intent.")
            return
        }

        val action = intent.action
        val data = intent.dataString
        // The same Intent object always yields the same id.
        launchInfo["id"] = intent.hashCode().toString()

        when (action) {
            Intent.ACTION_MAIN -> {
                putMainLaunchInfo()
            }

            Intent.ACTION_VIEW -> {
                launchInfo["source"] = "deeplink"
                launchInfo["extra"] = "ACTION_VIEW with data=$data"
            }

            Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE -> {
                val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                launchInfo["source"] = "share"
                launchInfo["extra"] = "Sharing intent with text=$sharedText"
            }

            else -> {
                // The Firebase check wins when both markers are present.
                if (intent.extras?.containsKey("google.message_id") == true) {
                    launchInfo["source"] = "push"
                    launchInfo["extra"] = "Firebase push notification"
                } else if (data?.contains("gtpushscheme") == true) {
                    launchInfo["source"] = "push"
                    launchInfo["extra"] = "GTSDK push notification"
                } else {
                    // Null categories become an empty string rather than "null".
                    val categories = intent.categories?.joinToString(",") ?: ""
                    launchInfo["source"] = "unknown"
                    launchInfo["extra"] = "action=$action, categories=$categories, data=$data"
                }
            }
        }
        BootLogger.writeLogEntry("MainActivity", "Parsed launch info: $launchInfo")
    }

    companion object
}
