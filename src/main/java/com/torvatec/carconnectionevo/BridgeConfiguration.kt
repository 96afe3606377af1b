package com.torvatec.carconnectionevo

/**
 * This is a collection of all configuration items shared between the flutter and native
 * implementations.
 *
 * @property androidConfiguration Android-specific configuration shared between Flutter and Android.
 */
data class BridgeConfiguration (
  val androidConfiguration: BridgeAndroidConfiguration?

)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BridgeConfiguration {
      // Null means no Android-specific configuration, but the list must still have an entry at
      // index 0.
      val androidConfiguration = pigeonVar_list[0] as BridgeAndroidConfiguration?
      return BridgeConfiguration(androidConfiguration)
    }
  }
  /**
   * A null androidConfiguration is still written as one element, so the length stays one.
   */
  fun toList(): List<Any?> {
    return listOf(
      androidConfiguration,
    )
  }
}
