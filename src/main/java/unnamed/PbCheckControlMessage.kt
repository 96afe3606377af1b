/*
 * Represents a check-control message and converts it to and from a six-slot list whose order
 * fromList and toList must keep identical.
 */
package unnamed

data class PbCheckControlMessage (
  val id: Long? = null,
  val description: String? = null,
  val severity: String,
  val type: PbCheckControlMessageType,
  val name: String? = null,
  val timestamp: String? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbCheckControlMessage {
      // Slots 2 and 3 (severity and type) are cast non-null, so a null there throws; every other
      // slot may be null.
      val id = pigeonVar_list[0] as Long?
      val description = pigeonVar_list[1] as String?
      val severity = pigeonVar_list[2] as String
      val type = pigeonVar_list[3] as PbCheckControlMessageType
      val name = pigeonVar_list[4] as String?
      val timestamp = pigeonVar_list[5] as String?
      return PbCheckControlMessage(id, description, severity, type, name, timestamp)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      id,
      description,
      severity,
      type,
      name,
      timestamp,
    )
  }
}
