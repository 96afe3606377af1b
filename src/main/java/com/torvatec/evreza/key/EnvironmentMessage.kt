package com.torvatec.evreza.key

/** 
 * Wrapper which delivers environment and app brand from Dart to Android.
 */
data class EnvironmentMessage (
  val environment: Environment,
  val appBrand: EvreZaAppBrand?
) {
  fun toList(): List<Any?> {
    return listOf(
      environment,
      appBrand
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): EnvironmentMessage {
      val environment = pigeonVar_list[0] as Environment
      // appBrand may be null. Only environment at index 0 must be present.
      val appBrand = pigeonVar_list[1] as EvreZaAppBrand?
      return EnvironmentMessage(environment, appBrand)
    }
  }
}
