package pairing2

import com.sysalio.carconnectionevo.api.NotificationSettings

/**
 * The settings the car connection library is initialized with.
 */
data class CarConnectionConfiguration(
    val notificationSettings: NotificationSettings,
)
