/*
 * NotificationProvider that returns a fresh default-constructed Notification on every call, with
 * nothing set.
 */
package com.sysalio.carconnection.service;

import android.app.Notification;

public final class DefaultNotificationProvider implements NotificationProvider {

    @Override
    public Notification createNotification() {
        return new Notification();
    }
}
