/*
 * Pairs an image path with a car view and round-trips them through a two-element list, with the
 * path at index 0 and the view at 1.
 */
package unnamed

data class PbVehicleImage(
  val imagePath: String,
  val carView: PbCarView
)
{
  fun toList(): List<Any?> {
    return listOf(
      imagePath,
      carView,
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbVehicleImage {
      val imagePath = pigeonVar_list[0] as String
      val carView = pigeonVar_list[1] as PbCarView
      return PbVehicleImage(imagePath, carView)
    }
  }
}
