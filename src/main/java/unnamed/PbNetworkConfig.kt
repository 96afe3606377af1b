/*
 * Carries connection settings and token fields as six non-null strings, and converts them to and
 * from a list whose slot order fromList and toList share. equals and hashCode use every field, so
 * two configs match only when all six strings are identical. That includes the expiry string,
 * which is compared as text and not parsed.
 */
package unnamed

/** Network configuration for API communication. */
data class PbNetworkConfig (
  val gcid: String,
  val host: String,
  val apiKey: String,
  val tokenType: String,
  val idToken: String,
  val expiresAtTimestamp: String
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbNetworkConfig {
      // Every slot must hold a non-null String, so a null slot or a list with fewer than six
      // entries throws here instead of producing a partial config.
      val gcid = pigeonVar_list[0] as String
      val host = pigeonVar_list[1] as String
      val apiKey = pigeonVar_list[2] as String
      val tokenType = pigeonVar_list[3] as String
      val idToken = pigeonVar_list[4] as String
      val expiresAtTimestamp = pigeonVar_list[5] as String
      return PbNetworkConfig(gcid, host, apiKey, tokenType, idToken, expiresAtTimestamp)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      gcid,
      host,
      apiKey,
      tokenType,
      idToken,
      expiresAtTimestamp,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is PbNetworkConfig) {
      return false
    }
    if (gcid != other.gcid) {
      return false
    }
    if (host != other.host) {
      return false
    }
    if (apiKey != other.apiKey) {
      return false
    }
    if (tokenType != other.tokenType) {
      return false
    }
    if (idToken != other.idToken) {
      return false
    }
    if (expiresAtTimestamp != other.expiresAtTimestamp) {
      return false
    }
    return true
  }
  override fun hashCode(): Int {
    var result = gcid.hashCode()
    result = 31 * result + host.hashCode()
    result = 31 * result + apiKey.hashCode()
    result = 31 * result + tokenType.hashCode()
    result = 31 * result + idToken.hashCode()
    result = 31 * result + expiresAtTimestamp.hashCode()
    return result
  }
}
