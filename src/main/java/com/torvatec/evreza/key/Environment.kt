package com.torvatec.evreza.key

/** Backend environment the app runs against. */
enum class Environment(val raw: Int) {
  DEVELOPMENT(0),
  DAILY(1),
  INTEGRATION(2),
  PRODUCTION(3);

  companion object {
    fun fromRaw(raw: Int): Environment? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
