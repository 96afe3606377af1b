/*
 * Holds a vehicle's charging snapshot as nine positional values, which toList writes in
 * declaration order and fromList reads back by the same indices, so both must change together.
 */
package unnamed

data class PbLiveActivityDataModel(
  val vin: String,
  val model: String,
  val chargingStatusType: String,
  val chargingStatus: String,
  val percentage: Long,
  val range: Long,
  val unit: String,
  val details: String,
  val bottomInfo: String? = null
)
{
  fun toList(): List<Any?> {
    return listOf(
      vin,
      model,
      chargingStatusType,
      chargingStatus,
      percentage,
      range,
      unit,
      details,
      bottomInfo,
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbLiveActivityDataModel {
      val vin = pigeonVar_list[0] as String
      val model = pigeonVar_list[1] as String
      val chargingStatusType = pigeonVar_list[2] as String
      val chargingStatus = pigeonVar_list[3] as String
      // Casts to Long, so an Int stored at index 4 or 5 throws ClassCastException.
      val percentage = pigeonVar_list[4] as Long
      val range = pigeonVar_list[5] as Long
      val unit = pigeonVar_list[6] as String
      val details = pigeonVar_list[7] as String
      // Only this entry may be null, and a null cast to any other field here throws.
      val bottomInfo = pigeonVar_list[8] as String?
      return PbLiveActivityDataModel(vin, model, chargingStatusType, chargingStatus, percentage, range, unit, details, bottomInfo)
    }
  }
}
