/*
 * Forwards registration results to Flutter: onComplete posts to the main looper, where the success
 * flag and the error's message (an empty string when there is no message) go out through the
 * Flutter API, and the reply is logged.
 */
package com.torvatec.car_connection.service.rsu

import android.os.Handler
import android.os.Looper
import bridge.RemoteSoftwareUpgradeUploadFlutterApi
import com.torvatec.car_connection.BridgeRsuInfo
import com.torvatec.car_connection.service.SLF4jLogger
import logging.logResult

internal class RsuFlutterNotifier(private val flutterApi: RemoteSoftwareUpgradeUploadFlutterApi) : RsuRegistrationManager.Callback {
  private val logger = SLF4jLogger()
  companion object {
    // This handler is shared by all instances, so every Flutter channel call from here runs on the
    // Android main thread.
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun notifyFlutter(success: Boolean, error: Throwable?, notifier: RsuFlutterNotifier) {
      val message = error?.message ?: ""
      val bridgeRsu = BridgeRsuInfo(success, message)
      notifier.flutterApi.sendUploaderConnectionChanged(bridgeRsu) {
        logResult(notifier, it);
      };
    }
    private fun logResult(notifier: RsuFlutterNotifier, result: Result<Unit>) {
      notifier.logger.logResult(result, "RemoteSoftwareUpgradeListener");
    }
  }
  override fun onComplete(success: Boolean, error: Throwable?) {
    mainHandler.post {
      notifyFlutter(success,error,this)
    }
  }
}
