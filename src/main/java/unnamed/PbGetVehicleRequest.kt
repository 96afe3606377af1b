/*
 * Carries a single forceFetching flag and converts it to and from a one-element list, using index
 * 0 both ways.
 */
package unnamed

data class PbGetVehicleRequest(
  val forceFetching: Boolean
)
{
  fun toList(): List<Any?> {
    return listOf(
      forceFetching,
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbGetVehicleRequest {
      val forceFetching = pigeonVar_list[0] as Boolean
      return PbGetVehicleRequest(forceFetching)
    }
  }
}
