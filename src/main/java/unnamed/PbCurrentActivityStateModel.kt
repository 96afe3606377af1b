/*
 * Groups four required strings and round-trips them through a list indexed in declaration order.
 */
package unnamed

data class PbCurrentActivityStateModel (
  val id: String,
  val token: String,
  val vin: String,
  val contentDescription: String
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbCurrentActivityStateModel {
      // Every slot is cast to non-null String, so any null or missing element throws.
      val id = pigeonVar_list[0] as String
      val token = pigeonVar_list[1] as String
      val vin = pigeonVar_list[2] as String
      val contentDescription = pigeonVar_list[3] as String
      return PbCurrentActivityStateModel(id, token, vin, contentDescription)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      id,
      token,
      vin,
      contentDescription,
    )
  }
}
