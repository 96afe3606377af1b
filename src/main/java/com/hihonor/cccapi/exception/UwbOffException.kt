/*
 * Plain Exception subclass for UWB being off; message defaults to a fixed code string.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class UwbOffException(message: String? = "21011") : Exception(message)
