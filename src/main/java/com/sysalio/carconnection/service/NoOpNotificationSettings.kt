package com.sysalio.carconnection.service

import app.connection.ClientCallback
import carconnection.manager.DrawableResources

/**
 * No Op Notification Provider to be used as default.
 */
class NoOpNotificationSettings : ServiceDescriptor {

    /**
     * Being this type is what makes isInitialized() return false. priority returns a drawable ID,
     * which is used as the small icon.
     */
    override val priority: Int
        get() = DrawableResources.ic_connection_notification

    override val description: String
        get() = ""

    override val name: String
        get() = ""

    override val identifier: String
        get() = ""

    override fun updateState(serviceState: ServiceState, clientCallback: ClientCallback?) {
        // do nothing
    }
}
