/*
 * Carries a title and content string pair for each of four connection stages: Bluetooth, Bluetooth
 * with MGU, MGU Wi-Fi and fully connected. It flattens them to an eight-element list and rebuilds
 * them from one.
 */
package com.torvatec.car_connection

data class BridgeNotificationTranslations(
  val btConnectedTitle: String,
  val btConnectedContent: String,
  val btConnectedMguTitle: String,
  val btConnectedMguContent: String,
  val mguWifiConnectedTitle: String,
  val mguWifiConnectedContent: String,
  val fullyConnectedTitle: String,
  val fullyConnectedContent: String
) {
   /**
    * Each stage contributes title then content, giving indices 0 to 7. A new field must be added
    * at the same index here and in fromList.
    */
   fun  toList(): List<Any?> {
    return listOf(
      btConnectedTitle,
      btConnectedContent,
      btConnectedMguTitle,
      btConnectedMguContent,
      mguWifiConnectedTitle,
      mguWifiConnectedContent,
      fullyConnectedTitle,
      fullyConnectedContent,
    )
  }

  companion object {
     /**
      * Every slot is cast to a non-null String, so a null translation throws instead of yielding
      * empty text. A list of fewer than eight entries throws IndexOutOfBoundsException.
      */
     fun  fromList(__pigeon_list: List<Any?>): BridgeNotificationTranslations {
      val btConnectedTitle = __pigeon_list[0] as String
      val btConnectedContent = __pigeon_list[1] as String
      val btConnectedMguTitle = __pigeon_list[2] as String
      val btConnectedMguContent = __pigeon_list[3] as String
      val mguWifiConnectedTitle = __pigeon_list[4] as String
      val mguWifiConnectedContent = __pigeon_list[5] as String
      val fullyConnectedTitle = __pigeon_list[6] as String
      val fullyConnectedContent = __pigeon_list[7] as String
      return BridgeNotificationTranslations(btConnectedTitle = btConnectedTitle, btConnectedContent = btConnectedContent, btConnectedMguTitle = btConnectedMguTitle, btConnectedMguContent = btConnectedMguContent, mguWifiConnectedTitle = mguWifiConnectedTitle, mguWifiConnectedContent = mguWifiConnectedContent, fullyConnectedTitle = fullyConnectedTitle, fullyConnectedContent = fullyConnectedContent)
    }
  }
}
