/*
 * A plain Exception subclass that takes only a message text.
 */
package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

class BridgeException(message: String) : Exception(message)
