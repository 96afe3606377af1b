/*
 * Forwards foreground-service start and stop calls to the wrapped Service, so callers need no
 * direct Service reference.
 */
package bluetooth

import android.app.Notification
import android.app.Service

class ForegroundServiceHelper(private val service: Service) {

    fun startForeground(id: Int, notification: Notification) {
        service.startForeground(id, notification);
    }

    /**
     * Uses the three-argument startForeground overload, which Android provides only from API 29.
     */
    fun startForegroundWithType(id: Int, notification: Notification, foregroundServiceType: Int) {
        service.startForeground(id, notification, foregroundServiceType)
    }

    fun stopForeground(flags: Int) {
        service.stopForeground(flags);
    }

    fun stopSelf() {
        service.stopSelf();
    }

}
