/*
 * Maps error kinds to integer codes; ofRaw returns null for unknown codes, such as 4.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

enum class AvsErrorType(val raw: Int) {
  GENERICERROR(0),
  TIMEOUTERROR(1),
  NONETWORKERROR(2),
  HTTPERROR(3);
  companion object {
    fun ofRaw(raw: Int): AvsErrorType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
