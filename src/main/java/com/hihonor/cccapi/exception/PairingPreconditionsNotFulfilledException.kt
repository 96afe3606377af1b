/*
 * Plain Exception subclass for unmet pairing preconditions; message defaults to null.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class PairingPreconditionsNotFulfilledException(
    message: String? = null
) : Exception(message)
