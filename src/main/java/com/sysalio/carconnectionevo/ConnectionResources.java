/*
 * Exposes one public static int, ic_connection_notification; it is not final, so any code can
 * overwrite it at runtime.
 */
package com.sysalio.carconnectionevo;

public abstract class ConnectionResources {
   public static int ic_connection_notification = 2131231380;
}
