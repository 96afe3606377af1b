package com.sysalio.connected.internal.ui.event;

/**
 * Shows or hides the app's notification.
 */
public class NotificationEvent extends Event {

    public NotificationEvent(int id) {
        super(id);
    }
}
