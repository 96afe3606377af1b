/*
 * Supplies the service notification's text, channel name and icon, choosing the text from the last
 * service state passed to d. d only records the state, and c and b read it afterwards; until d is
 * called, the state is DEACTIVATED. Each state's text comes from the bridge translations and falls
 * back to a bundled string resource when the translation is blank.
 */
package com.torvatec.car_connection.service

import android.content.Context
import bridge.R
import car.connection.BrandManager
import com.torvatec.car_connection.BridgeNotificationTranslations
import com.sysalio.carconnection.service.ServiceState
import com.sysalio.carconnection.service.h

class ServiceNotificationProvider(private val context: Context,
                                  private val notificationTranslations: BridgeNotificationTranslations) : h {

    private var state: ServiceState = ServiceState.DEACTIVATED
    /**
     * Resolved once when the provider is created, so e returns the same name for the provider's
     * whole lifetime.
     */
    private val channelName: String = context.getString(R.string.car_connection_background_channel_name)
    private val iconResId: Int = R.drawable.ic_car_connection_notification

    // Notification title for the current state
    override fun c(): String {
        // takeUnless with isBlank turns an empty or whitespace-only translation into null, so the
        // elvis picks the resource. For example, a btConnectedTitle of "   " yields the bundled BT
        // connected title. A4A_SDK_CONNECTED shares the fully connected title.
        return when (state) {
            ServiceState.DEACTIVATED -> ""
            ServiceState.BT_CONNECTED -> notificationTranslations.btConnectedTitle.takeUnless { it.isBlank() }
                ?: context.getString(R.string.service_notification_bt_connected_title)
            ServiceState.BT_CONNECTED_TO_MGU -> notificationTranslations.btConnectedMguTitle.takeUnless { it.isBlank() }
                ?: context.getString(R.string.service_notification_bt_connected_mgu_title)
            ServiceState.MGU_SDK_CONNECTED -> notificationTranslations.mguWifiConnectedTitle.takeUnless { it.isBlank() }
                ?: context.getString(R.string.service_notification_mgu_wifi_connected_title)
            ServiceState.A4A_SDK_CONNECTED, ServiceState.FULLY_CONNECTED_TO_MGU -> notificationTranslations.fullyConnectedTitle.takeUnless { it.isBlank() }
                ?: context.getString(R.string.service_notification_fully_connected_title)
        }
    }

    // Notification channel name
    override fun e(): String {
        return channelName
    }

    // Notification content for the current state
    override fun b(): String? {
        // Unlike c, DEACTIVATED and A4A_SDK_CONNECTED give null here, so in the A4A state only a
        // title exists.
        return when (state) {
            ServiceState.DEACTIVATED -> null
            ServiceState.BT_CONNECTED -> notificationTranslations.btConnectedContent.takeUnless { it.isBlank() }
                ?: context.getString(R.string.service_notification_bt_connected_content)
            ServiceState.BT_CONNECTED_TO_MGU -> notificationTranslations.btConnectedMguContent.takeUnless { it.isBlank() }
                ?: context.getString(R.string.service_notification_bt_connected_mgu_content)
            ServiceState.MGU_SDK_CONNECTED -> notificationTranslations.mguWifiConnectedContent.takeUnless { it.isBlank() }
                ?: context.getString(R.string.service_notification_mgu_wifi_connected_content)
            ServiceState.A4A_SDK_CONNECTED -> null
            ServiceState.FULLY_CONNECTED_TO_MGU -> notificationTranslations.fullyConnectedContent.takeUnless { it.isBlank() }
                ?: context.getString(R.string.service_notification_fully_connected_content)
        }
    }

    // Notification icon resource
    override fun a(): Int {
        return iconResId
    }

    // Updates the current service state
    override fun d(serviceState: ServiceState, brandManager: BrandManager?) {
        // The brandManager argument is not used; only the state changes.
        this.state = serviceState
    }
}
