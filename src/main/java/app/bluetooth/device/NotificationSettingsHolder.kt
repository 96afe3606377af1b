/*
 * Builds the notification channel and status texts once from the bridge translation object. It
 * copies a title and a content string for each connection state: disconnected, Bluetooth, BLE,
 * Wi-Fi and fully connected. The small icon always comes from ConnectionIcons and never from the
 * translations.
 */
package app.bluetooth.device

import com.torvatec.carconnectionevo.BridgeAndroidNotificationTranslations
import com.sysalio.carconnectionevo.ConnectionIcons
import com.sysalio.carconnectionevo.api.NotificationSettings

class NotificationSettingsHolder(
    private val notificationTranslations: BridgeAndroidNotificationTranslations
) {

    /**
     * Built on first access and then cached, so later changes to the translation object do not
     * reach settings that have already been read.
     */
    val settings by lazy { createNotificationSettings() }

    private fun createNotificationSettings(): NotificationSettings {
        return NotificationSettings(
            channelId = notificationTranslations.channelId,
            channelName = notificationTranslations.channelName,
            disconnectedTitle = notificationTranslations.disconnectedTitle,
            disconnectedContent = notificationTranslations.disconnectedContent,
            btConnectedTitle = notificationTranslations.btConnectedTitle,
            btConnectedContent = notificationTranslations.btConnectedContent,
            bleConnectedTitle = notificationTranslations.bleConnectedTitle,
            bleConnectedContent = notificationTranslations.bleConnectedContent,
            wifiConnectedTitle = notificationTranslations.wifiConnectedTitle,
            wifiConnectedContent = notificationTranslations.wifiConnectedContent,
            fullyConnectedTitle = notificationTranslations.fullyConnectedTitle,
            fullyConnectedContent = notificationTranslations.fullyConnectedContent,
            notificationSmallIconRes = ConnectionIcons.ic_connection_notification
        )
    }
}
