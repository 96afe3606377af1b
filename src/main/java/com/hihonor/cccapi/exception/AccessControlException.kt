/*
 * Security exception for denied access; its message defaults to a fixed code string.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class AccessControlException(message: String? = "21004") : SecurityException(message)
