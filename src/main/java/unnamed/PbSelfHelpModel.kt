package unnamed

data class PbSelfHelpModel (
  /** Name of the category these solutions are for. */
  val category: String,
  /** Self help issues for this category. */
  val solutions: List<PbSelfHelpIssue>
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbSelfHelpModel {
      val category = pigeonVar_list[0] as String
      // This cast does not check element types, so a wrong item fails only when it is read as
      // PbSelfHelpIssue.
      val solutions = pigeonVar_list[1] as List<PbSelfHelpIssue>
      return PbSelfHelpModel(category, solutions)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      category,
      solutions,
    )
  }
}
