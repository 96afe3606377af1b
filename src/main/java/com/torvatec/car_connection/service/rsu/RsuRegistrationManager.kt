/*
 * Connects the native upgrade registration service to the Flutter-facing API: register, deregister
 * and state queries go to the shared CdsService manager, while this object observes state changes
 * and reports each one to the optional callback as a success flag plus error.
 */
package com.torvatec.car_connection.service.rsu

import app.rsu.RsuListener
import app.rsu.RsuObserver
import bridge.RemoteSoftwareUpgradeUploadServiceNativeApi
import com.sysalio.carconnection.mgu.rsu.RsuRegistrationState
import carconnection.CdsService

internal class RsuRegistrationManager(
    private var callback: Callback?,
    private val upgradeListener: RsuListener
) : RsuObserver,RemoteSoftwareUpgradeUploadServiceNativeApi {

  interface Callback {
    fun onComplete(success: Boolean, error: Throwable?)
  }
  private var listenerAttached = false;

  override fun isRegistered(): Boolean {
    return CdsService.manager.registrationState == RsuRegistrationState.REGISTERED
  }

  override fun deregisterUploader() {
    CdsService.manager.deregister()
  }

  override fun registerUploader(): Boolean {
    // The flag stops repeated register calls from adding this observer more than once.
    if(!listenerAttached) {
      CdsService.manager.addListener(this)
      listenerAttached = true;
    }
    return CdsService.manager.register(upgradeListener)
  }




  override fun onRegistrationStateChanged(rsuRegistrationState: RsuRegistrationState, error: Throwable?) {
    val success = rsuRegistrationState == RsuRegistrationState.REGISTERED
    callback?.onComplete(success, error)
  }

}
