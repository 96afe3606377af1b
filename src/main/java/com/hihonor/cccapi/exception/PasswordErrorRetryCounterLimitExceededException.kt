/*
 * Plain Exception subclass for hitting the password retry limit; message defaults to null.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class PasswordErrorRetryCounterLimitExceededException(
    message: String? = null
) : Exception(message)
