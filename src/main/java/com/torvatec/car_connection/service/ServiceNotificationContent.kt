/*
 * Supplies the text and identity of the car connection background notification for the SDK's
 * service descriptor, based on the last ServiceState pushed through updateState. The state starts
 * DEACTIVATED and is only changed by updateState. getName and getDescription read it on each call,
 * so they reflect whichever state was set last. For each state the bridge translation is
 * preferred, and the bundled string resource is used when the translation is blank.
 */
package com.torvatec.car_connection.service

import android.content.Context
import bridge.R
import com.torvatec.car_connection.BridgeNotificationTranslations
import com.sysalio.carconnection.service.ServiceDescriptor
import com.sysalio.carconnection.service.ServiceState
import app.connection.ClientCallback

class ServiceNotificationContent(
    private val context: Context,
    private val notificationTranslations: BridgeNotificationTranslations
): ServiceDescriptor {

    private var state: ServiceState = ServiceState.DEACTIVATED

    /**
     * Resolved once at construction, so the identifier stays the string read then for the object's
     * lifetime.
     */
    private val channelName: String = context.getString(R.string.car_connection_background_channel_name)

    override fun getIdentifier(): String {
        return channelName
    }

    /**
     * Returns the content translations. ifBlank falls back to the resource when the translation is
     * empty or whitespace only, so a translation of "  " yields the bundled bt-connected text. No
     * text is given before connecting or while only the A4A SDK is connected.
     */
    override fun getName(): String? {
        return when (state) {
            ServiceState.DEACTIVATED,
            ServiceState.A4A_SDK_CONNECTED -> {
                null
            }
            ServiceState.BT_CONNECTED -> {
                notificationTranslations.btConnectedContent.ifBlank {
                    context.getString(R.string.service_notification_bt_connected_content)
                }
            }
            ServiceState.BT_CONNECTED_TO_MGU -> {
                notificationTranslations.btConnectedMguContent.ifBlank {
                    context.getString(R.string.service_notification_bt_connected_mgu_content)
                }
            }
            ServiceState.MGU_SDK_CONNECTED -> {
                notificationTranslations.mguWifiConnectedContent.ifBlank {
                    context.getString(R.string.service_notification_mgu_wifi_connected_content)
                }
            }
            ServiceState.FULLY_CONNECTED_TO_MGU -> {
                notificationTranslations.fullyConnectedContent.ifBlank {
                    context.getString(R.string.service_notification_fully_connected_content)
                }
            }
        }
    }

    /**
     * Returns the title translations with the same blank fallback. DEACTIVATED yields an empty
     * string rather than null, and A4A_SDK_CONNECTED shares the fully-connected title.
     */
    override fun getDescription(): String? {
        return when (state) {
            ServiceState.DEACTIVATED -> {
                ""
            }
            ServiceState.BT_CONNECTED -> {
                notificationTranslations.btConnectedTitle.ifBlank {
                    context.getString(R.string.service_notification_bt_connected_title)
                }
            }
            ServiceState.BT_CONNECTED_TO_MGU -> {
                notificationTranslations.btConnectedMguTitle.ifBlank {
                    context.getString(R.string.service_notification_bt_connected_mgu_title)
                }
            }
            ServiceState.MGU_SDK_CONNECTED -> {
                notificationTranslations.mguWifiConnectedTitle.ifBlank {
                    context.getString(R.string.service_notification_mgu_wifi_connected_title)
                }
            }
            ServiceState.FULLY_CONNECTED_TO_MGU,
            ServiceState.A4A_SDK_CONNECTED -> {
                notificationTranslations.fullyConnectedTitle.ifBlank {
                    context.getString(R.string.service_notification_fully_connected_title)
                }
            }
        }
    }

    override fun getPriority(): Int {
        return iconResId
    }

    private val iconResId = R.drawable.ic_car_connection_notification

    /**
     * Only stores the state for later reads by getName and getDescription; the callback is not
     * used.
     */
    override fun updateState(serviceState: ServiceState, callback: ClientCallback?) {
        this.state = serviceState
    }
}
