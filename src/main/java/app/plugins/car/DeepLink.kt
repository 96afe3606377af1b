package app.plugins.car

data class DeepLink(
    val uri: String?
) {

  /**
   * Converts instance of this class to its corresponding pigeon [List] definition
   * used for the communication between the host and flutter
   */
  fun asList(): List<Any?> {
    // The element order is the wire format, and fromList reads uri back from index 0.
    return listOf(
        uri
    )
  }
  companion object {

    /**
     * Creates instance of this class from its corresponding pigeon [List] definition
     * used for the communication between the host and flutter
     */
    fun fromList(pigeonVar_list: List<Any?>): DeepLink {
      val uri = pigeonVar_list[0] as String?
      return DeepLink(
          uri
      )
    }
  }
}
