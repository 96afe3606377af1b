/*
 * Forwards foreground start and stop calls to the wrapped Service, so other code can promote,
 * demote or stop it without holding the Service directly.
 */
package app.connectivity

import android.app.Notification
import android.app.Service

class ForegroundServiceHelper(
    private val service: Service,
) {
    fun startForeground(id: Int, notification: Notification) {
        service.startForeground(id, notification)
    }

    fun startForegroundWithType(id: Int, notification: Notification, foregroundServiceType: Int) {
        // The three-argument startForeground overload, which declares the foreground service type,
        // exists only from API level 29.
        service.startForeground(id, notification, foregroundServiceType)
    }

    fun stopForeground(flags: Int) {
        service.stopForeground(flags)
    }

    fun stopService() {
        service.stopSelf()
    }
}
