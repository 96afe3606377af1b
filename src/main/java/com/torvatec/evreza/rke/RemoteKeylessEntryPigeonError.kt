package com.torvatec.evreza.rke

/**
 * RemoteKeylessEntryPigeonError structure used to create a custom error in Pigeon
 */
class RemoteKeylessEntryPigeonError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
  ) : Throwable()
