/*
 * IllegalArgumentException subclass, so handlers for that type also catch this; message optional.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class NotFoundException(message: String? = null) : IllegalArgumentException(message)
