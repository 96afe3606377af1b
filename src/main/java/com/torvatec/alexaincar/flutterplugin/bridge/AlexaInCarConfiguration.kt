package com.torvatec.alexaincar.flutterplugin.bridge

/** Configuration for Alexa In-Car */
data class AlexaInCarConfiguration (
  /** Gateway URL for communicating with OMC server */
  val omcGatewayUrl: String,
  /** Host name of the OAP */
  val oapHostName: String,
  val ocpApimSubscriptionKey: String
)
{
  /**
   * The field order here must match the index order in fromList and on the Dart side.
   */
  fun toList(): List<Any?> {
    return listOf(
      omcGatewayUrl,
      oapHostName,
      ocpApimSubscriptionKey
    )
  }
  companion object {
    /**
     * A list that is too short throws IndexOutOfBounds; a non-String entry throws
     * ClassCastException.
     */
    fun fromList(list: List<Any>): AlexaInCarConfiguration = AlexaInCarConfiguration(
      omcGatewayUrl = list[0] as String,
      oapHostName = list[1] as String,
      ocpApimSubscriptionKey = list[2] as String
    )
  }
}
