/*
 * Plain Exception subclass carrying an optional message, which defaults to null.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class NoSpakeVersionMatchException(message: String? = null) : Exception(message)
