/*
 * Round-trips a mode and a timestamp string through a two-element list, with the mode at index 0.
 */
package unnamed

data class PbSecurityOverviewModeState(
  val mode: PbSecurityOverviewMode,
  val lastUpdatedAt: String
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbSecurityOverviewModeState {
      val mode = pigeonVar_list[0] as PbSecurityOverviewMode
      // This is a non-null cast, so a null timestamp throws.
      val lastUpdatedAt = pigeonVar_list[1] as String
      return PbSecurityOverviewModeState(mode, lastUpdatedAt)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      mode,
      lastUpdatedAt,
    )
  }
}
