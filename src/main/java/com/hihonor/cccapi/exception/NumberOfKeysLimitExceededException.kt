/*
 * Plain Exception subclass for exceeding the key count limit; message defaults to null.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class NumberOfKeysLimitExceededException(message: String? = null) : Exception(message)
