package app.lifecycle

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle

/**
 * The default implementation of [ActivityLifecycleCallbacks] where every method except
 * [onActivityPaused] is defined empty.
 * That is useful when the inheritor only wants to override the selected methods, without
 * implementing the rest of them.
 */
abstract class ActivityLifecycleAdapter: ActivityLifecycleCallbacks {
    /**
     * onActivityPaused is left abstract, so every subclass must implement it. All other callbacks
     * default to doing nothing.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
