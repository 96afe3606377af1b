package com.torvatec.carconnectionevo

/**
 * A feature service.
 *
 * @property name The service name.
 * @property type The service type.
 * @property address The address.
 * @property port The port.
 */
data class BridgeFeatureService (
  val name: String,
  val type: String,
  val address: String,
  val port: Long

)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BridgeFeatureService {
      val name = pigeonVar_list[0] as String
      val type = pigeonVar_list[1] as String
      val address = pigeonVar_list[2] as String
      // The value may arrive as Int or Long
      val port = pigeonVar_list[3].let { if (it is Int) it.toLong() else it as Long }
      // port is not range-checked, so any Long, including a negative one, is accepted.
      return BridgeFeatureService(name, type, address, port)
    }
  }
  /**
   * Four entries in the order fromList reads them, with port written as a Long.
   */
  fun toList(): List<Any?> {
    return listOf(
      name,
      type,
      address,
      port,
    )
  }
}
