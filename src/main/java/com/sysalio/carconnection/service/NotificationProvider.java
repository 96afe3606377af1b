package com.sysalio.carconnection.service;

import android.app.Notification;

/**
 * Provides a notification, e.g. for starting a service in the foreground.
 */
public interface NotificationProvider {
  /**
   * Called wherever a notification is needed; the default implementation returns an empty one.
   */
  Notification createNotification();
}
