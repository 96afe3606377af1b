package unnamed

/**
 * Mapping info of the vehicle
 *
 * @property isAssociated Whether the vehicle is associated
 * @property isLmmEnabled Whether LMM is enabled
 * @property mappingStatus Mapping status
 * @property isPrimaryUser Whether this is the primary user for this mapping
 */
data class PbMappingInfo(
  val isAssociated: Boolean,
  val isLmmEnabled: Boolean,
  val mappingStatus: PbMappingStatus,
  val isPrimaryUser: Boolean
)
{
  /**
   * Three Booleans share this list, so reordering them here or in fromList swaps flags without any
   * error.
   */
  fun toList(): List<Any?> {
    return listOf(
      isAssociated,
      isLmmEnabled,
      mappingStatus,
      isPrimaryUser,
    )
  }

  companion object {
    /**
     * All four entries are non-null, so a null or wrong type at any index makes its cast throw.
     */
    fun fromList(pigeonVar_list: List<Any?>): PbMappingInfo {
      val isAssociated = pigeonVar_list[0] as Boolean
      val isLmmEnabled = pigeonVar_list[1] as Boolean
      val mappingStatus = pigeonVar_list[2] as PbMappingStatus
      val isPrimaryUser = pigeonVar_list[3] as Boolean
      return PbMappingInfo(isAssociated, isLmmEnabled, mappingStatus, isPrimaryUser)
    }
  }
}
