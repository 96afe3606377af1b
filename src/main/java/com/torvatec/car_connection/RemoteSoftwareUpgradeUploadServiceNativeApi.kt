/*
 * Binds the three uploader registration calls to their Flutter channels through setUpHostMethod.
 * The two Boolean calls reply with the API's answer, and deregisterUploader replies with an empty
 * result. A null API removes all three handlers.
 */
package com.torvatec.car_connection

import car.flutter.bridge.ChannelErrorFactory
import io.flutter.plugin.common.BinaryMessenger

/** Handles the registration of the remote software upgrade uploader. */
interface RemoteSoftwareUpgradeUploadServiceNativeApi {
  fun isRegistered(): Boolean
  fun registerUploader(): Boolean
  fun deregisterUploader()

  companion object {
    fun setUp(binaryMessenger: BinaryMessenger, api: RemoteSoftwareUpgradeUploadServiceNativeApi?, messageChannelSuffix: String = "") {
      val name = "RemoteSoftwareUpgradeUploadServiceNativeApi"
      // The channel's argument list is ignored, since none of these calls takes arguments.
      setUpHostMethod(binaryMessenger, name, "isRegistered", messageChannelSuffix, api?.let { { _, reply ->
        reply(ChannelErrorFactory.wrapResult(api.isRegistered()))
      } })
      setUpHostMethod(binaryMessenger, name, "registerUploader", messageChannelSuffix, api?.let { { _, reply ->
        reply(ChannelErrorFactory.wrapResult(api.registerUploader()))
      } })
      setUpHostMethod(binaryMessenger, name, "deregisterUploader", messageChannelSuffix, api?.let { { _, reply ->
        api.deregisterUploader()
        reply(ChannelErrorFactory.wrapResult(null))
      } })
    }
  }
}
