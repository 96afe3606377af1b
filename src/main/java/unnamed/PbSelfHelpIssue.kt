/*
 * Round-trips an issue title and optional link through a two-slot list.
 */
package unnamed

/** A self-help issue with an optional link. */
data class PbSelfHelpIssue (
  val title: String,
  val link: String? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbSelfHelpIssue {
      // Title is cast non-null and throws on null; the link slot may be null.
      val title = pigeonVar_list[0] as String
      val link = pigeonVar_list[1] as String?
      return PbSelfHelpIssue(title, link)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      title,
      link,
    )
  }
}
