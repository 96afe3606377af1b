package com.torvatec.evreza.key

/** 
 * Holds the required OS version
 */
data class RequiredOSVersionMessage (
  val major: Long?,
  val minor: Long?,
  val patch: Long?
) {
  fun toList(): List<Any?> {
    return listOf(
      major,
      minor,
      patch
    )
  }

  companion object {
    /**
     * Each part may be null on its own. For example, [14, null, null] gives major 14L with minor
     * and patch null.
     */
    fun fromList(pigeonVar_list: List<Any?>): RequiredOSVersionMessage {
      // Small numbers may arrive as Int and are widened to Long
      val major = pigeonVar_list[0].let { num -> if (num is Int) num.toLong() else num as Long? }
      val minor = pigeonVar_list[1].let { num -> if (num is Int) num.toLong() else num as Long? }
      val patch = pigeonVar_list[2].let { num -> if (num is Int) num.toLong() else num as Long? }
      return RequiredOSVersionMessage(major, minor, patch)
    }
  }
}
