/*
 * Plain Exception subclass for errors with no specific cause; message defaults to null.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class UnspecifiedErrorException(message: String? = null) : Exception(message)
