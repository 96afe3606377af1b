/*
 * Reports the application-create phase and then registers activity lifecycle callbacks on the
 * application. The callbacks are chosen at construction time: the API 29 variant from SDK 29
 * upward and the legacy variant below it. A flag makes register run once until unregister clears
 * it; after that, a new register call reports the phase and registers again.
 */
package startup

import android.app.Application
import android.os.Build
import app.lifecycle.ActivityCallbacksApi29
import app.lifecycle.ActivityCallbacksLegacy
import com.dynatrace.agent.lifecycle.model.AppStartupPhase

/**
 * Reports app startup phases.
 */
internal class StartupTracker(
    private val appStartupManager: AppStartupManager,
    visibilityManager: VisibilityManager,
    private val application: Application
) {
    private var registered = false

    private val callbacks: Application.ActivityLifecycleCallbacks
    init {
        callbacks = if (Build.VERSION.SDK_INT >= 29) {
            ActivityCallbacksApi29(appStartupManager, visibilityManager)
        } else {
            ActivityCallbacksLegacy(appStartupManager, visibilityManager)
        }
    }

    fun unregister() {
        registered = false
        // Runs even if register was never called.
        application.unregisterActivityLifecycleCallbacks(callbacks)
    }

    /**
     * Starts the tracker.
     */
    fun register() {
        // This guard stops a repeat call from reporting APPLICATION_CREATE twice or adding the
        // same callbacks again.
        if (registered) {
            return
        }
        registered = true

        // Track the creation of the Application instance
        appStartupManager.reportPhase(AppStartupPhase.APPLICATION_CREATE)
        // The phase is reported before registration, so it precedes any activity callback.
        application.registerActivityLifecycleCallbacks(callbacks)
    }
}
