/*
 * Holds twelve strings, a channel id and name plus a title and content for each of five connection
 * states, and converts them to and from a flat positional list. fromList reads each slot by index
 * and toList writes them back in the same order, so index 0 is always channelId and index 11 is
 * always fullyConnectedContent. Changing or inserting a field means changing both methods and
 * every producer of the list together.
 */
package com.torvatec.carconnectionevo

data class BridgeAndroidNotificationTranslations (
  val channelId: String,
  val channelName: String,
  val disconnectedTitle: String,
  val disconnectedContent: String,
  val btConnectedTitle: String,
  val btConnectedContent: String,
  val bleConnectedTitle: String,
  val bleConnectedContent: String,
  val wifiConnectedTitle: String,
  val wifiConnectedContent: String,
  val fullyConnectedTitle: String,
  val fullyConnectedContent: String

)
 {
  companion object {
    /**
     * Each slot is cast to a non-null String, so a null entry or a list shorter than twelve ends
     * in an exception; entries past index 11 are ignored.
     */
    fun fromList(pigeonVar_list: List<Any?>): BridgeAndroidNotificationTranslations {
      val channelId = pigeonVar_list[0] as String
      val channelName = pigeonVar_list[1] as String
      val disconnectedTitle = pigeonVar_list[2] as String
      val disconnectedContent = pigeonVar_list[3] as String
      val btConnectedTitle = pigeonVar_list[4] as String
      val btConnectedContent = pigeonVar_list[5] as String
      val bleConnectedTitle = pigeonVar_list[6] as String
      val bleConnectedContent = pigeonVar_list[7] as String
      val wifiConnectedTitle = pigeonVar_list[8] as String
      val wifiConnectedContent = pigeonVar_list[9] as String
      val fullyConnectedTitle = pigeonVar_list[10] as String
      val fullyConnectedContent = pigeonVar_list[11] as String
      return BridgeAndroidNotificationTranslations(channelId, channelName, disconnectedTitle, disconnectedContent, btConnectedTitle, btConnectedContent, bleConnectedTitle, bleConnectedContent, wifiConnectedTitle, wifiConnectedContent, fullyConnectedTitle, fullyConnectedContent)
    }
  }
  /**
   * The order mirrors fromList, so fromList(x.toList()) equals x.
   */
  fun toList(): List<Any?> {
    return listOf(
      channelId,
      channelName,
      disconnectedTitle,
      disconnectedContent,
      btConnectedTitle,
      btConnectedContent,
      bleConnectedTitle,
      bleConnectedContent,
      wifiConnectedTitle,
      wifiConnectedContent,
      fullyConnectedTitle,
      fullyConnectedContent,
    )
  }
}
