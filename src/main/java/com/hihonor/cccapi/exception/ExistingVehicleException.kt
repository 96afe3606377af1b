/*
 * Plain Exception subclass for an existing vehicle; the message is null unless given.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class ExistingVehicleException(message: String? = null) : Exception(message)
