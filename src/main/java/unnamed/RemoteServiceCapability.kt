/*
 * Wraps one capability type so it can pass through a one-element list and back.
 */
package unnamed

data class RemoteServiceCapability(
  /** Type of remote service capability */
  val type: PbRemoteServiceCapabilityType,
  ) {
  fun toList(): List<Any?> {
    return listOf(
      type,
    )
  }

  override fun toString(): String {
    return "PbRemoteServiceCapability(type=$type)"
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): RemoteServiceCapability {
      // Only index 0 is read, and a null or differently typed element throws at this cast.
      val type = pigeonVar_list[0] as PbRemoteServiceCapabilityType
      return RemoteServiceCapability(type)
    }
  }
}
