/*
 * Carries an optional reader id, two required flags and a list of supported functions, exchanged
 * as a four-element list in declaration order.
 */
package unnamed

/** Pigeon class for PbEvreZaWatchInfo */
data class PbEvreZaWatchInfo (
  val readerId: String? = null,
  val vehicleSupportsRke: Boolean,
  val showRkeDebugMenu: Boolean,
  val supportedFunctions: List<PbEvreZaWatchFunction>

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbEvreZaWatchInfo {

      val readerId = pigeonVar_list[0] as String?
      val vehicleSupportsRke = pigeonVar_list[1] as Boolean
      val showRkeDebugMenu = pigeonVar_list[2] as Boolean
      // Generic element types are erased at runtime, so only the outer List type is checked here.
      val supportedFunctions = pigeonVar_list[3] as List<PbEvreZaWatchFunction>
      return PbEvreZaWatchInfo(readerId, vehicleSupportsRke, showRkeDebugMenu, supportedFunctions)
    }
  }
  fun toList(): List<Any?> {

    return listOf<Any?>(
      readerId,
      vehicleSupportsRke,
      showRkeDebugMenu,
      supportedFunctions,
    )
  }
}
