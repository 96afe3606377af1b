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
    override fun getPriority(): Int = DrawableResources.ic_connection_notification

    override fun getDescription(): String = ""

    override fun getName(): String = ""

    override fun getIdentifier(): String = ""

    override fun updateState(serviceState: ServiceState, clientCallback: ClientCallback?) {
        // do nothing
    }
}
