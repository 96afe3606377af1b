/*
 * Holds one optional URI, converted to and from a one-element list for channel messages.
 */
package app.deeplink

data class DeepLink (
  val uri: String?
)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): DeepLink {
      val uri = pigeonVar_list[0] as String?
      return DeepLink(uri)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      uri,
    )
  }
}
