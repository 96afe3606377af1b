package com.torvatec.car_connection

/**
 * Configuration data for car connections.
 *
 * Contains configuration settings required to connect to a car,
 * including MGU and A4A configurations.
 * 
 * Additionally contains flags whether MGU and A4A connections are supported
 * and the brand of the car.
 */
data class BridgeCarConnectionConfiguration (
  /** MGU configuration, null if not available. */
  val mguConfiguration: BridgeMguConfiguration?,
  /** A4A configuration, null if not available. */
  val a4AConfiguration: A4AConfiguration?,
  /** `true` if A4A is supported. */
  val isA4aSupported: Boolean,
  /** `true` if MGU is supported. */
  val isMguSupprted: Boolean,
  /** Optional notification translations, null if not available. */
  val notificationTranslations: BridgeNotificationTranslations?,
  /** The brand of the car. */
  val brand: BridgeBrand
)
{
  companion object {
    /**
     * Rebuilds the object from a list in toList order, so the indices must match that order.
     * Nested fields arrive already decoded by BridgeMessageCodec. A shorter list throws
     * IndexOutOfBoundsException, and extra elements are ignored.
     */
    fun fromList(list: List<Any?>): BridgeCarConnectionConfiguration {
      val mguConfiguration = list[0] as BridgeMguConfiguration?
      val a4AConfiguration = list[1] as A4AConfiguration?
      val isA4aSupported = list[2] as Boolean
      // These are non-null casts, so a null here or at index 5 throws. The nullable fields accept
      // null.
      val isMguSupprted = list[3] as Boolean
      val notificationTranslations = list[4] as BridgeNotificationTranslations?
      val brand = list[5] as BridgeBrand
      return BridgeCarConnectionConfiguration(mguConfiguration, a4AConfiguration, isA4aSupported, isMguSupprted, notificationTranslations, brand)
    }
  }
  fun toList(): List<Any?> {
    // This field order is the wire format. Reordering it breaks fromList and the other end of the
    // channel.
    return listOf<Any?>(
      mguConfiguration,
      a4AConfiguration,
      isA4aSupported,
      isMguSupprted,
      notificationTranslations,
      brand,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is BridgeCarConnectionConfiguration) {
      return false
    }
    if (mguConfiguration != other.mguConfiguration) {
      return false
    }
    if (a4AConfiguration != other.a4AConfiguration) {
      return false
    }
    if (isA4aSupported != other.isA4aSupported) {
      return false
    }
    if (isMguSupprted != other.isMguSupprted) {
      return false
    }
    if (notificationTranslations != other.notificationTranslations) {
      return false
    }
    if (brand != other.brand) {
      return false
    }
    return true
  }
  override fun hashCode(): Int {
    // hashCode of a null field is 0, so absent configurations still hash. It uses the same fields
    // as equals, so equal objects get equal hashes.
    var result = mguConfiguration.hashCode()
    result = 31 * result + a4AConfiguration.hashCode()
    result = 31 * result + isA4aSupported.hashCode()
    result = 31 * result + isMguSupprted.hashCode()
    result = 31 * result + notificationTranslations.hashCode()
    result = 31 * result + brand.hashCode()
    return result
  }
}
