package unnamed

/**
 * State of a remote action request
 */
data class RemoteAction(
  /** Type of remote action */
  val type: PbRemoteActionType,
  /** State of the remote action */
  val status: PbRemoteActionStatus,
  /** Error details of the remote action */
  val details: PbRemoteActionResponseErrorType? = null,
  /** Gives information if a passcode needs to be provided for this remote action */
  val isPasscodeRequired: Boolean? = null,
  ) {
  /**
   * The order type, status, details, isPasscodeRequired must match the indexes fromList reads.
   */
  fun toList(): List<Any?> {
    return listOf(
      type,
      status,
      details,
      isPasscodeRequired,
    )
  }

  override fun toString(): String {
    return "PbRemoteAction(type=$type, status=$status, details=$details, isPasscodeRequired=$isPasscodeRequired)"
  }

  companion object {
    /**
     * type and status are required, so a null in slot 0 or 1 fails the non-null cast. Slots 2 and
     * 3 may be null.
     */
    fun fromList(pigeonVar_list: List<Any?>): RemoteAction {
      val type = pigeonVar_list[0] as PbRemoteActionType
      val status = pigeonVar_list[1] as PbRemoteActionStatus
      val details = pigeonVar_list[2] as PbRemoteActionResponseErrorType?
      val isPasscodeRequired = pigeonVar_list[3] as Boolean?
      return RemoteAction(type, status, details, isPasscodeRequired)
    }
  }
}
