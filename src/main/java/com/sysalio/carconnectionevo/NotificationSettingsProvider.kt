/*
 * Hands out the NotificationSettings given at construction; every call returns that same object
 * rather than a copy.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.api.NotificationSettings

class NotificationSettingsProvider(private val notificationSettings: NotificationSettings) :
    () -> NotificationSettings {

    override fun invoke(): NotificationSettings = notificationSettings
}
