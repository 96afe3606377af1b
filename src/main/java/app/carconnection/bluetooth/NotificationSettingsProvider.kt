/*
 * Builds one NotificationSettings from the injected BluetoothTranslations strings plus the
 * connection notification icon, and exposes it through a lazily initialised property.
 */
package app.carconnection.bluetooth

import com.torvatec.carconnectionevo.BluetoothTranslations
import com.sysalio.carconnectionevo.ConnectionResources
import com.sysalio.carconnectionevo.api.NotificationSettings

/**
 * Provides notification settings.
 *
 * @property translations Resource [BluetoothTranslations] to be applied
 * to [NotificationSettings]
 */
class NotificationSettingsProvider(private val translations: BluetoothTranslations) {

    /**
     * Preferably used the property of [NotificationSettings] so as not
     * to create new instances every time
     */
    val settings: NotificationSettings by lazy {
        // Runs on the first read of settings only; later reads return the same instance, and
        // Kotlin's default lazy is synchronized, so concurrent first reads still build it once.
        createNotificationSettings()
    }

    private fun createNotificationSettings(): NotificationSettings {
        // Arguments are positional, so they must stay in constructor order: title then message for
        // connection, disconnection, data, error, upload and dismiss, then the icon.
        return NotificationSettings(
                translations.connectionNotificationTitle(),
                translations.connectionNotificationMessage(),
                translations.disconnectionNotificationTitle(),
                translations.disconnectionNotificationMessage(),
                translations.dataNotificationTitle(),
                translations.dataNotificationMessage(),
                translations.errorNotificationTitle(),
                translations.errorNotificationMessage(),
                translations.uploadActionTitle(),
                translations.uploadActionMessage(),
                translations.dismissActionTitle(),
                translations.dismissActionMessage(),
                ConnectionResources.ic_connection_notification
        )
    }
}
