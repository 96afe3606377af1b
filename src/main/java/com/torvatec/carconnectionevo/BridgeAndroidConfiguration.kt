package com.torvatec.carconnectionevo

/**
 * This is a collection of all Android-specific configuration items shared between the flutter and
 * native implementations.
 *
 * @property bridgeNotificationTranslations Translations used for Android.
 */
data class BridgeAndroidConfiguration (
  val bridgeNotificationTranslations: BridgeAndroidNotificationTranslations

)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BridgeAndroidConfiguration {
      // The cast is non-nullable, so a null or missing entry throws and a configuration always
      // carries translations.
      val bridgeNotificationTranslations = pigeonVar_list[0] as BridgeAndroidNotificationTranslations
      return BridgeAndroidConfiguration(bridgeNotificationTranslations)
    }
  }
  /**
   * A single element, which fromList reads at index 0.
   */
  fun toList(): List<Any?> {
    return listOf(
      bridgeNotificationTranslations,
    )
  }
}
