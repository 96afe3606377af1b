package com.torvatec.evreza

/** Error carrying a code, an optional message and optional details. */
class NfcPigeonError(code: String, message: String? = null, details: Any? = null) :
    Throwable() {
  val code: String = code
  /**
   * Overrides Throwable.message so callers read the given message.
   */
  override val message: String? = message
  val details: Any? = details
}
