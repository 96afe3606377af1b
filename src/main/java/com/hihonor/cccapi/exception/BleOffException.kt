/*
 * Plain Exception subclass whose message defaults to a fixed code string when omitted.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class BleOffException(message: String? = "21010") : Exception(message)
