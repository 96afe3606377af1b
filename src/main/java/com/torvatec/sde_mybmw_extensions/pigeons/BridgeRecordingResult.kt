package com.torvatec.sde_mybmw_extensions.pigeons

/** How a recording ended, as onRecordingFinished tells Dart; travels as its raw value (tag 130). */
enum class BridgeRecordingResult(val raw: Int) {
  SUCCESS(0),
  UNKNOWN_ERROR(1);

  companion object {
    fun ofRaw(raw: Int): BridgeRecordingResult? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
