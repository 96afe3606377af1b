/*
 * Sets up the Android application process for a Flutter app. In the main process it builds one
 * cached FlutterEngine, sends it the device locales, font scale, 24-hour setting and dark mode,
 * registers plugins and starts the Dart entrypoint. Plugin loading is gated: a fixed set is always
 * added, while the generated set waits until a stored accepted legal version exists or
 * didStartupLegalPoliciesAcceptedCn is called. In the process flagged by
 * BuildFlags.isApproovProcess the lifecycle overrides only defer to the superclass, and external
 * processes stop before any engine is made. flutterEngine is lateinit, so initFlutterEngine must
 * run before anything that reads it.
 */
package com.fenmetix

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.text.format.DateFormat
import android.util.Log
import android.webkit.WebView
import androidx.core.os.ConfigurationCompat
import app.apm.ApmLauncher
import app.apm.BootLogger
import app.apm.BuildFlags
import app.apm.MainActivityLifecycleListener
import app.deeplink.DeepLinksPlugin
import app.plugin.ApplicationManagerPlugin
import com.torvatec.car_connection.service.CarConnectionInitializer
import com.sysalio.connected.logger.Logger
import com.dynatrace.android.callback.a_2
import com.dynatrace.android.agent.DynatracePlugin
import packageinfo.PackageInfoPlugin
import io.flutter.app.FlutterApplication
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.systemchannels.SettingsChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugins.GeneratedPluginRegistrant
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin
import io.flutter.plugins.urllauncher.UrlLauncherPlugin
import legal.CnLegalPlugin
import java.util.Locale

/**
 * Implements PluginRegistrantCallback, but registerWith does nothing; plugins are instead added to
 * the engine explicitly by the add methods below.
 */
open class MainApplication :
    FlutterApplication(),
    PluginRegistry.PluginRegistrantCallback {
    /**
     * Empty until initAppLauncherChannel fills it; handleAppLauncherCall returns this same map to
     * Dart.
     */
    private val launchInfo = mutableMapOf<String, String>()

    lateinit var flutterEngine: FlutterEngine

    /**
     * Filled on first use by isAcceptedLegalCn so the preferences file is fetched once.
     */
    private var sharedPreferences: SharedPreferences? = null

    /**
     * Written and read only through setLegalAccepted and isLegalAccepted.
     */
    private var legalAccepted: Boolean = false

    init {
        // Skip when the app was launched as Approov.
        if (!BuildFlags.isApproovProcess()) {
            ApmLauncher.forwardConstructor()
        }
    }

    override fun attachBaseContext(base: Context) {
        // 0. If the app was launched as Approov, just continue with the original flow.
        if (BuildFlags.isApproovProcess()) {
            super.attachBaseContext(base)
            return
        }

        // The calls with true and false bracket super.attachBaseContext; onCreate brackets
        // super.onCreate with forwardOnCreate the same way.
        ApmLauncher.forwardAttachBaseContext(true)
        super.attachBaseContext(base)

        ApmLauncher.forwardAttachBaseContext(false)
    }

    fun applyConfiguration(config: Configuration) {
        BootLogger.logDebug("MainApplication", "applyConfiguration: started with configuration: ${config.hashCode()}")

        // External processes never create flutterEngine, so touching it there would throw an
        // uninitialized lateinit error.
        if (!BuildFlags.isExternalProcess()) {
            val platformBrightness =
                if ((config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    SettingsChannel.PlatformBrightness.dark
                } else {
                    SettingsChannel.PlatformBrightness.light
                }

            val userLocales = getUserLocales(config)
            flutterEngine.localizationChannel.sendLocales(userLocales)

            flutterEngine.settingsChannel
                .startMessage()
                .setTextScaleFactor(config.fontScale)
                .setUse24HourFormat(DateFormat.is24HourFormat(this))
                .setPlatformBrightness(platformBrightness)
                .send()
        }
        BootLogger.logDebug("MainApplication", "applyConfiguration: finished")
    }

    fun initFlutterEngine() {
        BootLogger.logDebug("MainApplication", "initFlutterEngine: started")

        // The last argument turns off automatic plugin registration, which is what lets the
        // methods below choose which plugins load and when.
        flutterEngine = FlutterEngine(this, null, false)

        // Cache the FlutterEngine
        FlutterEngineCache
            .getInstance()
            .put("FlutterCachedEngineId", flutterEngine)

        // Must follow the assignment above because applyConfiguration reads flutterEngine.
        applyConfiguration(resources.configuration)

        // Add plugins that are always needed, even if the legal disclaimer is not accepted
        addUnconditionallyNeededPlugins(flutterEngine)

        // If policies are already accepted, load the remaining plugins
        if (shouldLoadPluginsImmediately()) {
            addRemainingGeneratedPlugins()
        }

        // Prepare the entrypoint
        if (BuildFlags.isLegalGateEnabled() || BuildFlags.isCnLegalGateEnabled()) {
            // Passed to the Dart entrypoint as arguments; an accepted state gives
            // "--isAcceptedLegalCn", otherwise "--no-isAcceptedLegalCn".
            val args = listOf(toFlag("isAcceptedLegalCn", isAcceptedLegalCn()))

            // Registered before the entrypoint runs, so these plugins are present from Dart's
            // first frame.
            addLegalRequiredPlugins(flutterEngine)

            flutterEngine.dartExecutor.executeDartEntrypoint(
                DartExecutor.DartEntrypoint
                    .createDefault(),
                args,
            )
        } else {
            flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        }

        BootLogger
            .logDebug("MainApplication", "initFlutterEngine: finished with engine: ${flutterEngine.hashCode()}")
    }

    fun addUnconditionallyNeededPlugins(flutterEngine: FlutterEngine) {
        BootLogger
            .logDebug("MainApplication", "addUnconditionallyNeededPlugins: started with engine: ${flutterEngine.hashCode()}")
        flutterEngine.plugins.apply {
            add(
                DynatracePlugin(),
            )
            add(ApplicationManagerPlugin())
        }
        BootLogger.logDebug("MainApplication", "addUnconditionallyNeededPlugins: finished")
    }

    fun getUserLocales(config: Configuration): List<Locale> {
        val locales = ConfigurationCompat.getLocales(config)

        // With locales en-US and de-DE the result is [en-US, de-DE]; an empty list falls back to
        // config.locale, then to the JVM default, so the result is never empty.
        return if (locales.isEmpty) {
            // Read the primary locale directly from the configuration
            val primaryLocale = config.locale ?: Locale.getDefault()
            listOf(primaryLocale)
        } else {
            val localeList = mutableListOf<Locale>()
            for (i in 0 until locales.size()) {
                // Null entries are skipped rather than sent to the engine.
                locales[i]?.let { localeList.add(it) }
            }
            localeList
        }
    }

    fun addLegalRequiredPlugins(flutterEngine: FlutterEngine) {
        BootLogger
            .logDebug("MainApplication", "addLegalRequiredPluginsCn: started with engine: ${flutterEngine.hashCode()}")
        flutterEngine.plugins.apply {
            add(
                DeepLinksPlugin(),
            )
            add(SharedPreferencesPlugin())
            add(PackageInfoPlugin())
            add(UrlLauncherPlugin())
            add(ApplicationManagerPlugin())
            if (BuildFlags.isCnLegalPluginEnabled()) {
                add(
                    CnLegalPlugin(),
                )
            }
        }
        BootLogger.logDebug("MainApplication", "addLegalRequiredPluginsCn: finished")
    }

    fun addRemainingGeneratedPlugins() {
        BootLogger.logDebug("MainApplication", "addRemainingGeneratedPlugins: started with engine: ${flutterEngine.hashCode()}")
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        BootLogger.logDebug("MainApplication", "addRemainingGeneratedPlugins: finished")
    }

    companion object Companion {
        fun handleAppLauncherCall(
            app: MainApplication,
            call: MethodCall,
            result: MethodChannel.Result,
        ) {
            // Only "getLaunchInfo" is answered, with the launchInfo map; any other method name
            // reports not implemented.
            when (call.method) {
                "getLaunchInfo" -> result.success(app.launchInfo)

                else -> result.notImplemented()
            }
        }
    }

    override fun registerWith(registry: PluginRegistry) {
        // Intentionally empty
    }

    /**
     * Builds a command-line style switch: ("x", false) gives "--no-x".
     */
    fun toFlag(
        name: String,
        enable: Boolean,
    ): String = if (enable) "--$name" else "--no-$name"

    override fun onCreate() {
        a_2.j(this)

        // 0. If the app was launched as Approov, continue with the remaining app and stop.
        if (BuildFlags.isApproovProcess()) {
            Log.i(
                "MainApplication",
                "Approov process detected, no app initialization logic triggered (Process: ${Application.getProcessName()})",
            )
            super.onCreate()
            return
        }

        ApmLauncher.forwardOnCreate(true)
        super.onCreate()
        // Assigned after super.onCreate, once the Application is fully created.
        ApmLauncher.application = this
        BootLogger.application = this
        BootLogger.logDebug("MainApplication", "onCreate: started")

        ApmLauncher.registerActivityCallbacks()

        // Set WebView dir
        configWebViewCacheDirWithAndroidP()

        // With the legal gate on and not yet accepted, these start later from
        // didStartupLegalPoliciesAcceptedCn instead.
        if (shouldLoadPluginsImmediately()) {
            initCarConnection()
            ApmLauncher.startApm()
        }

        // External processes return here with no engine; onConfigurationChanged still runs for
        // them, which is why applyConfiguration checks the same flag.
        if (BuildFlags.isExternalProcess()) {
            if (BuildFlags.isDebugBuild()) {
                Logger.setLevel(android.util.Log.VERBOSE)
            }

            ApmLauncher.forwardOnCreate(false)
            BootLogger.logDebug("MainApplication", "onCreate: finished in external process")
            return
        }

        // Engine first, because the launcher channel needs its binaryMessenger.
        initFlutterEngine()
        initAppLauncherChannel()

        if (!BuildFlags.isExternalProcess() && BuildFlags.isDebugBuild()) {
            registerActivityLifecycleCallbacks(MainActivityLifecycleListener())
        }

        ApmLauncher.forwardOnCreate(false)
        BootLogger.logDebug("MainApplication", "onCreate: finished in main process")
    }

    /**
     * Forwards theme, locale and font-scale changes to the running engine so Dart follows system
     * settings.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (BuildFlags.isApproovProcess()) {
            Log.i(
                "MainApplication",
                "Approov process detected, configuration logic triggered (Process: ${Application.getProcessName()})",
            )
            return
        }
        BootLogger.logDebug("MainApplication", "onConfigurationChanged: started with newConfig: ${newConfig.hashCode()}")

        applyConfiguration(newConfig)
        BootLogger.logDebug("MainApplication", "onConfigurationChanged: finished")
    }

    /**
     * Performs the deferred steps that onCreate and initFlutterEngine skip while the legal gate is
     * unaccepted; flutterEngine must already exist.
     */
    fun didStartupLegalPoliciesAcceptedCn() {
        BootLogger.logDebug("MainApplication", "didStartupLegalPoliciesAcceptedCn: started")
        initCarConnection()
        ApmLauncher.startApm()
        addRemainingGeneratedPlugins()
        BootLogger.logDebug("MainApplication", "didStartupLegalPoliciesAcceptedCn: finished")
    }

    fun initCarConnection() {
        BootLogger.logDebug("MainApplication", "initCarConnection: started")
        // Initialize the car connection library for the matching brand
        if (BuildFlags.isMiniBrand()) {
            CarConnectionInitializer.a(
                CarConnectionInitializer.SupportedBrand.MINI,
                this,
            )
        } else {
            CarConnectionInitializer.a(
                CarConnectionInitializer.SupportedBrand.BMW,
                this,
            )
        }
        BootLogger.logDebug("MainApplication", "initCarConnection: finished")
    }

    /**
     * Application.getProcessName needs Android P or later. WebView requires a distinct data
     * directory suffix per process, set before any WebView is created there, so external processes
     * get their process name as suffix while the main process keeps the default directory.
     */
    fun configWebViewCacheDirWithAndroidP() {
        BootLogger.logDebug("MainApplication", "configWebViewCacheDirWithAndroidP: started")
        val processName = getProcessName() ?: ""
        if (BuildFlags.isExternalProcess()) {
            WebView.setDataDirectorySuffix(processName)
        }
        BootLogger.logDebug("MainApplication", "configWebViewCacheDirWithAndroidP: finished")
    }

    fun initAppLauncherChannel() {
        BootLogger.logDebug("MainApplication", "initAppLauncherChannel: started")
        val channel =
            MethodChannel(
                flutterEngine.dartExecutor.binaryMessenger,
                "app_launch_channel",
            )
        // Dart can call getLaunchInfo before the map below is filled; it then receives an empty
        // map.
        channel.setMethodCallHandler { call, result ->
            handleAppLauncherCall(this, call, result)
        }

        // Provide minimal launch info, no Activity involved
        launchInfo["id"] = System.currentTimeMillis().toString()
        launchInfo["source"] = "unknown"
        launchInfo["extra"] =
            "The app was launched by an external trigger (only MainApplication lives), not direct user interaction."
        BootLogger.logDebug("MainApplication", "initAppLauncherChannel: finished with launch info: $launchInfo")
    }

    fun getCachedEngine(): FlutterEngine? = FlutterEngineCache.getInstance().get("FlutterCachedEngineId")

    fun isAcceptedLegalCn(): Boolean {
        // 0. If the app was launched as Approov, stop.
        val isApproovProcess = BuildFlags.isApproovProcess()
        if (isApproovProcess) {
            return false
        }

        // With both gates off, acceptance is reported as false; shouldLoadPluginsImmediately does
        // not reach this call in that case.
        if (!(BuildFlags.isLegalGateEnabled() || BuildFlags.isCnLegalGateEnabled())) {
            return false
        }

        val prefs = this.sharedPreferences ?: getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE).also {
            this.sharedPreferences = it
        }
        // The "flutter." prefix matches how Flutter's shared_preferences plugin names keys in this
        // file, so Dart-side writes are visible here.
        val legalVersionString = prefs.getString("flutter.accepted_cn_legal_version_key", "")

        // Any non-empty stored version counts as accepted; a missing key gives "" and so false.
        val result = legalVersionString!!.isNotEmpty()

        BootLogger.logDebug("MainApplication", "isAcceptedLegalCn: called with result: $result")

        return result
    }

    fun getLaunchInfo(): MutableMap<String, String> = launchInfo

    fun isLegalAccepted(): Boolean = legalAccepted

    fun setLegalAccepted(accepted: Boolean) {
        legalAccepted = accepted
    }

    /**
     * Gate off gives true; gate on gives whatever isAcceptedLegalCn returns, checked again on
     * every call.
     */
    fun shouldLoadPluginsImmediately(): Boolean {
        // Only load generated plugins immediately if legal is accepted where the legal gate applies

        if (BuildFlags.isLegalGateEnabled() || BuildFlags.isCnLegalGateEnabled()) {
            BootLogger
                .logDebug(
                    "MainApplication",
                    "onshouldLoadPluginsImmediately: called with result: ${isAcceptedLegalCn()}",
                )
            return isAcceptedLegalCn()
        }
        return true
    }
}
