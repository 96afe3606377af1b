package com.torvatec.alexaincar.flutterplugin.a4a.model

import com.sysalio.connected.car.BaseCarDataValue

/**
 * {"error":code,...}: CDS refused a request, e.g. 400 for a field that is not registered.
 */
data class CdsError(val error: Int, val message: String?) : BaseCarDataValue()
