/*
 * Plain Exception subclass for a rejected friendly name; message defaults to null.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class IllegalFriendlyNameException(message: String? = null) : Exception(message)
