/*
 * Wraps one error type, stored at index 0 of the list that fromList reads and toList returns.
 */
package unnamed

data class PbResponseError(
  val type: PbResponseErrorType
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbResponseError {
      val type = pigeonVar_list[0] as PbResponseErrorType
      return PbResponseError(type)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      type,
    )
  }
}
