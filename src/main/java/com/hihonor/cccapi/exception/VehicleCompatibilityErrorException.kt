/*
 * Plain Exception subclass for vehicle incompatibility; message defaults to a fixed code string.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class VehicleCompatibilityErrorException(
    message: String? = "21002"
) : Exception(message)
