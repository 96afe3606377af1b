/*
 * Gates an APM plugin behind a feature flag and calls its static entry points by reflection. The
 * host sets application, then calls registerActivityCallbacks and startApm, and forwards its own
 * constructor, attachBaseContext and onCreate steps through the forward methods. Each entry point
 * does nothing when isEnabled is false. Every reflective call passes null as the receiver, so the
 * target methods must be static, and lookup or invocation failures propagate to the caller.
 */
package app.apm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.fenvomex.apm.cn_apm_plugin.CnApmConfig
import cn.fenvomex.apm.cn_apm_plugin.CnApmPlugin
import gn.FeatureFlags
import java.lang.reflect.InvocationTargetException

object ApmLauncher {
    /**
     * Read once on first access, so later changes to FeatureFlags.apmEnabled are not seen.
     */
    val isEnabled: Boolean by lazy {
        FeatureFlags.apmEnabled
    }

    private val apmClass: Class<*> by lazy {
        CnApmConfig::class.java
    }

    private val pluginClass: Class<*> by lazy {
        CnApmPlugin::class.java
    }

    /**
     * Must be assigned before registerActivityCallbacks or startApm runs, or the lateinit access
     * throws.
     */
    lateinit var application: Application

    fun registerActivityCallbacks() {
        if (isEnabled) {
            // Each call registers a new instance, so calling this twice forwards every event
            // twice.
            application.registerActivityLifecycleCallbacks(ActivityCallbacks())
        }
    }

    fun startApm() {
        if (isEnabled) {
            val method = pluginClass.getMethod("startApmAndroid", Application::class.java)
            method.invoke(null, application)
        }
    }

    /**
     * Lets Java callers see the checked reflection exceptions this method can throw.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun forwardConstructor() {
        if (isEnabled) {
            val method = apmClass.getMethod("configConstructor")
            method.invoke(null)
        }
    }

    fun forwardAttachBaseContext(value: Boolean) {
        if (isEnabled) {
            val method =
                apmClass.getMethod("configAttachBaseContext", Boolean::class.javaPrimitiveType)
            method.invoke(null, value)
        }
    }

    fun forwardOnCreate(value: Boolean) {
        if (isEnabled) {
            val method = apmClass.getMethod("configOnCreate", Boolean::class.javaPrimitiveType)
            method.invoke(null, value)
        }
    }

    /**
     * Forwards only the created, started and resumed events. It needs no isEnabled check because
     * it is registered only when enabled.
     */
    private class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val method = apmClass.getMethod("configOnActivityCreated", Activity::class.java)
            method.invoke(null, activity)
        }

        override fun onActivityStarted(activity: Activity) {
            val method = apmClass.getMethod("configOnActivityStarted", Activity::class.java)
            method.invoke(null, activity)
        }

        override fun onActivityResumed(activity: Activity) {
            val method = apmClass.getMethod("configOnActivityResumed", Activity::class.java)
            method.invoke(null, activity)
        }

        override fun onActivityPaused(activity: Activity) {
            // ignore
        }

        override fun onActivityStopped(activity: Activity) {
            // ignore
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // ignore
        }

        override fun onActivityDestroyed(activity: Activity) {
            // ignore
        }
    }
}
