/*
 * Plain Exception subclass for operations the framework does not support; message optional.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class UnsupportedFrameworkOperationException(
    message: String? = null
) : Exception(message)
