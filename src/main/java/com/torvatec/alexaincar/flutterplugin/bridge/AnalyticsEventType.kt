/*
 * Lists the analytics event kinds, each tied to a fixed Int code that AnalyticsEvent sends in
 * place of the enum itself.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

enum class AnalyticsEventType(val raw: Int) {
  STREAMINGPAYLOADIDRECEIVED(0),
  STREAMINGPAYLOADSUCCESS(1),
  STREAMINGPAYLOADERROR(2),
  STREAMINGDIRECTIVESUCCESS(3),
  STREAMINGDIRECTIVEERROR(4),
  STREAMINGAVSEVENTSUCCESS(5),
  STREAMINGAVSEVENTERROR(6),
  STREAMINGPLAYBACKERROR(7),
  STREAMINGPLAYBACKCONTROLNEXTTAP(8),
  STREAMINGPLAYBACKCONTROLPREVIOUSTAP(9);

  companion object {
    /**
     * Scans every constant in turn, so 3 gives STREAMINGDIRECTIVESUCCESS and 10 gives null.
     */
    fun ofRaw(raw: Int): AnalyticsEventType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
