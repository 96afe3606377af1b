/*
 * IllegalStateException subclass for an unreachable server; message defaults to a fixed code
 * string.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class ServerUnreachableException(message: String? = "21008") : IllegalStateException(message)
