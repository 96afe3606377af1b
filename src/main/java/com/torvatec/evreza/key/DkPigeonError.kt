/*
 * Throwable carrying an error code string, optional message, and arbitrary details.
 */
package com.torvatec.evreza.key

class DkPigeonError(
  val code: String,
  override val message: String? = null,
  val details: Any? = null
) : Throwable()
