/*
 * Declares a final class with no members, which cannot be subclassed.
 */
package com.sysalio.carconnectionevo.services.wifi;

public final class WifiHelper {
}
