package com.torvatec.sde_mybmw_extensions.pigeons

/** What starting the drive recorder gave; travels as its raw value (tag 129). */
enum class BridgeCytatoServiceStartResult(val raw: Int) {
  SUCCESS(0),
  CAR_CONNECTION_NOT_INITIALIZED(1);

  companion object {
    fun ofRaw(raw: Int): BridgeCytatoServiceStartResult? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
