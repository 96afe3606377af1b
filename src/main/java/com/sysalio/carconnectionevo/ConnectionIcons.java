/*
 * Static holder for the connection notification's drawable resource id.
 */
package com.sysalio.carconnectionevo;

public abstract class ConnectionIcons {

    public static int ic_connection_notification = R.drawable.ic_connection_notification;
}
