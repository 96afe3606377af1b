/*
 * Keeps at most one CarConnectionApplication running per process and reports its start and end to
 * a single static listener. onCreate registers the new instance and terminates any previous one
 * first. onTerminate clears the instance and then calls the listener, and stopRunningApplication
 * ends the current one from outside. setLogger must run before any of these, since the logger is
 * lateinit.
 */
package com.sysalio.carconnection.a4a

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import app.support.Logger2
import com.sysalio.connected.CarApplication
import de.torvatec.idrive.BMWRemoting

@Keep
class CarConnectionApplication(
    applicationName: String,
    appVersion: String,
    securityServicePkgName: String,
    securityServiceAction: String,
    androidContext: Context,
    appCompatibility: BMWRemoting.RHMIVersion?
) :
    CarApplication(applicationName, appVersion, securityServicePkgName, securityServiceAction, androidContext, appCompatibility) {

    interface A4AConnectionListener {
        fun onConnected(application: CarConnectionApplication)
        fun onDisconnected(application: CarConnectionApplication)
    }

    companion object {
        /**
         * Shared by all instances; runningApplication and each running flag change only under the
         * lock on the CarConnectionApplication class object.
         */
        private var a4aConnectionListener: A4AConnectionListener? = null
        private var runningApplication: CarConnectionApplication? = null

        private lateinit var logger: Logger2

        fun setA4aConnectionListener(a4aListener: A4AConnectionListener?) {
            a4aConnectionListener = a4aListener
        }

        fun stopRunningApplication() {
            logger.debug("Stopping A4A application")
            synchronized(CarConnectionApplication::class.java) {
                runningApplication?.let {
                    terminateApplication(it)
                    // onTerminate has usually cleared this already; this line also clears it when
                    // termination threw before reaching that point.
                    runningApplication = null
                }
            }
        }

        /**
         * Throws before the try when the app is no longer running; failures inside onTerminate or
         * disconnect are only logged. onTerminate re-enters the class lock the caller already
         * holds, which works because JVM monitors are reentrant.
         */
        private fun terminateApplication(application: CarConnectionApplication) {
            if (!application.running) {
                throw RuntimeException("App $application was already terminated")
            }
            logger.debug("Terminating running app: $application")
            try {
                application.onTerminate()
                application.disconnect(500)
            } catch (e: Exception) {
                logger.error("Error during termination of the running app $application", e)
            }
        }

        fun getLogger(): Logger2 {
            return logger
        }

        fun setLogger(logger: Logger2)  {
            this.logger = logger
        }

    }

    internal var running = false

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun onCreate() {
        super.onCreate()
        synchronized(CarConnectionApplication::class.java) {
            runningApplication?.let {
                if (it === this) {
                    // A second onCreate on the same object throws, while a different object
                    // replaces the old one after terminating it.
                    throw RuntimeException("onCreate was called twice on the same app object $this")
                }
                logger.error("Creating second a4a app $this, terminating previous app: $it")
                terminateApplication(it)
            }
            running = true
            runningApplication = this
        }
        logger.debug("$this created")
        // The listener is called after the lock is released.
        a4aConnectionListener?.onConnected(this) ?: logger.warn("Connection event is not listened to!")
    }

    @VisibleForTesting
    override fun onTerminate() {
        super.onTerminate()

        // The flag lets destroy, and so the listener's onDisconnected, run after the lock is
        // released; a second onTerminate only logs a warning.
        var shouldDestroy = false
        synchronized(CarConnectionApplication::class.java) {
            if (!running) {
                logger.warn("Cannot terminate the non-running a4a application $this, ignoring")
            } else {
                running = false
                runningApplication = null
                shouldDestroy = true
            }
        }
        if (shouldDestroy) {
            logger.debug("Destroying $this")
            destroy()
        }
    }

    override fun toString(): String {
        // The hash code tells apart instances that share one application name in the logs.
        return "$applicationName@${this.hashCode()}"
    }

    private fun destroy() {
        logger.debug("$this terminated.")
        a4aConnectionListener?.onDisconnected(this) ?: logger.warn("Disconnection event is not listened to!")
    }
}
