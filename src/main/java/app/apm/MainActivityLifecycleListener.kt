/*
 * Traces every lifecycle callback of MainActivity through BootLogger.logDebug under a fixed tag.
 * Each step reaches logcat and, when BootLogger file logging is active, the boot log file.
 * Callbacks for any other activity are ignored.
 */
package app.apm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.fenmetix.MainActivity

class MainActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Application callbacks fire for every activity, so this check keeps only MainActivity
        // events.
        if (activity is MainActivity) {
            BootLogger.logDebug("MainActivityLifeCycleListener", "onActivityCreated called")
        }
    }


    override fun onActivityStarted(activity: Activity) {
        if (activity is MainActivity) {
            BootLogger.logDebug("MainActivityLifeCycleListener", "onActivityStarted called")
        }
    }


    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity) {
            BootLogger.logDebug("MainActivityLifeCycleListener", "onActivityResumed called")
        }
    }


    override fun onActivityPaused(activity: Activity) {
        if (activity is MainActivity) {
            BootLogger.logDebug("MainActivityLifeCycleListener", "onActivityPaused called")
        }
    }


    override fun onActivityStopped(activity: Activity) {
        if (activity is MainActivity) {
            BootLogger.logDebug("MainActivityLifeCycleListener", "onActivityStopped called")
        }
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (activity is MainActivity) {
            BootLogger.logDebug("MainActivityLifeCycleListener", "onActivitySaveInstanceState called")
        }
    }


    override fun onActivityDestroyed(activity: Activity) {
        if (activity is MainActivity) {
            // A full cycle without a state save yields six entries, from created through
            // destroyed.
            BootLogger.logDebug("MainActivityLifeCycleListener", "onActivityDestroyed called")
        }
    }

    companion object
}
