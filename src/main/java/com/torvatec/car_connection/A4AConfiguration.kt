/*
 * Holds one debug flag and converts it to and from a one-element list. Equality and the hash
 * depend only on that flag.
 */
package com.torvatec.car_connection

class A4AConfiguration (
  /** Whether debug mode is enabled. */
  val isDebugMode: Boolean
)
{
  companion object {
    fun fromList(__pigeon_list: List<Any?>): A4AConfiguration {
      // A null or non-Boolean entry at index 0 throws ClassCastException, and an empty list throws
      // IndexOutOfBoundsException.
      val isDebugMode = __pigeon_list[0] as Boolean
      return A4AConfiguration(isDebugMode)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      isDebugMode,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is A4AConfiguration) {
      return false
    }
    if (isDebugMode != other.isDebugMode) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    return isDebugMode.hashCode()
  }

  override fun toString(): String {
    return "BridgeA4AConfiguration(isDebugMode=$isDebugMode)"
  }
}
