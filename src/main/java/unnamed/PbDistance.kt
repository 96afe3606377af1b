/*
 * Immutable pair of kilometre and mile values, converted to and from a two-element list with
 * kilometres at index 0.
 */
package unnamed

/** Pigeon class for PbDistance */
data class PbDistance (
  val valueKm: Long,
  val valueMiles: Long

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbDistance {

      val valueKm = pigeonVar_list[0] as Long
      val valueMiles = pigeonVar_list[1] as Long
      return PbDistance(valueKm, valueMiles)
    }
  }
  fun toList(): List<Any?> {

    return listOf<Any?>(
      valueKm,
      valueMiles,
    )
  }
}
