/*
 * Holds seven string settings and converts them to and from a positional list. toList and fromList
 * depend on the same index order.
 */
package unnamed

data class NetworkConfig(
  val gcid: String,
  val host: String,
  val apiKey: String,
  val refreshToken: String,
  val tokenType: String,
  val idToken: String,
  val expiresAtTimestamp: String,
) {
  /**
   * The element order here is the order fromList reads back by index. Reordering only one side
   * mixes up the fields on a round trip.
   */
  fun toList(): List<Any?> {
    return listOf(
      gcid,
      host,
      apiKey,
      refreshToken,
      tokenType,
      idToken,
      expiresAtTimestamp,
    )
  }

  override fun toString(): String {
    return "PbNetworkConfig(gcid=$gcid, host=$host, apiKey=$apiKey, refreshToken=$refreshToken, tokenType=$tokenType, idToken=$idToken, expiresAtTimestamp=$expiresAtTimestamp)"
  }

  companion object {
    /**
     * Each slot is cast with a non-null as String. A list shorter than seven elements throws
     * IndexOutOfBoundsException, and a null or non-string element throws at its cast.
     */
    fun fromList(pigeonVar_list: List<Any?>): NetworkConfig {
      val gcid = pigeonVar_list[0] as String
      val host = pigeonVar_list[1] as String
      val apiKey = pigeonVar_list[2] as String
      val refreshToken = pigeonVar_list[3] as String
      val tokenType = pigeonVar_list[4] as String
      val idToken = pigeonVar_list[5] as String
      val expiresAtTimestamp = pigeonVar_list[6] as String
      return NetworkConfig(gcid, host, apiKey, refreshToken, tokenType, idToken, expiresAtTimestamp)
    }
  }
}
