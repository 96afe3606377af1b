package com.sysalio.carconnectionevo.services.bluetooth.bletotcp

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Installed in each bridge server's scope, it reports uncaught coroutine exceptions to the manager
 * for the socket and device it was built with.
 */
internal class BridgeErrorHandler(
  private val manager: BleToTcpConnectionManager,
  private val btSocket: BluetoothSocket,
  private val device: BluetoothDevice,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
  override fun handleException(
    context: CoroutineContext,
    exception: Throwable,
  ) {
    manager.onBridgeError(exception, btSocket, device)
  }
}
