/*
 * Packs required services, check-control messages and optional tire data into a three-slot list,
 * and decodes them by the same indices.
 */
package unnamed

data class PbVehicleDemands(
  val requiredServices: List<PbRequiredService>,
  val checkControlMessages: List<PbCheckControlMessage>,
  val tires: PbVehicleTires? = null
)
{
  fun toList(): List<Any?> {
    return listOf(
      requiredServices,
      checkControlMessages,
      tires,
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbVehicleDemands {
      // These list casts leave element types unchecked, so a wrong element fails only when it is
      // later read.
      val requiredServices = pigeonVar_list[0] as List<PbRequiredService>
      val checkControlMessages = pigeonVar_list[1] as List<PbCheckControlMessage>
      val tires = pigeonVar_list[2] as PbVehicleTires?
      return PbVehicleDemands(requiredServices, checkControlMessages, tires)
    }
  }
}
