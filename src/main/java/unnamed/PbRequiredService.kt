/*
 * Maps a fourteen-field service record to and from a positional list, where index 0 is id and
 * index 13 is status. toList writes in exactly the order fromList reads, so both must change
 * together.
 */
package unnamed

data class PbRequiredService(
  val id: Long?,
  val description: String?,
  val dateTime: String?,
  val mileage: Long?,
  val ccmIds: List<String>?,
  val suggestedAction: String?,
  val secondarySuggestedAction: List<Any?>?,
  val selfHelp: List<Any?>?,
  val ccmTexts: List<Any?>?,
  val ccmCategoryId: String?,
  val isDayAccurateActive: Boolean?,
  val iconId: Long?,
  val type: PbRequiredServiceType,
  val status: PbRequiredServiceStatus
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbRequiredService {
      // Indices 0 to 11 use nullable casts, so a null entry becomes a null field, but a value of
      // the wrong type still throws; the list casts check only the list type, not its elements.
      val id = pigeonVar_list[0] as Long?
      val description = pigeonVar_list[1] as String?
      val dateTime = pigeonVar_list[2] as String?
      val mileage = pigeonVar_list[3] as Long?
      val ccmIds = pigeonVar_list[4] as List<String>?
      val suggestedAction = pigeonVar_list[5] as String?
      val secondarySuggestedAction = pigeonVar_list[6] as List<Any?>?
      val selfHelp = pigeonVar_list[7] as List<Any?>?
      val ccmTexts = pigeonVar_list[8] as List<Any?>?
      val ccmCategoryId = pigeonVar_list[9] as String?
      val isDayAccurateActive = pigeonVar_list[10] as Boolean?
      val iconId = pigeonVar_list[11] as Long?
      val type = pigeonVar_list[12] as PbRequiredServiceType
      // type and status, at indices 12 and 13, are the only non-null fields; a null there, or a
      // list shorter than fourteen, throws.
      val status = pigeonVar_list[13] as PbRequiredServiceStatus
      return PbRequiredService(id, description, dateTime, mileage, ccmIds, suggestedAction, secondarySuggestedAction, selfHelp, ccmTexts, ccmCategoryId, isDayAccurateActive, iconId, type, status)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      id,
      description,
      dateTime,
      mileage,
      ccmIds,
      suggestedAction,
      secondarySuggestedAction,
      selfHelp,
      ccmTexts,
      ccmCategoryId,
      isDayAccurateActive,
      iconId,
      type,
      status,
    )
  }
}
