/*
 * Shares its simple name with java.security.InvalidParameterException, so imports must pick the
 * right one.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class InvalidParameterException(message: String? = null) : Exception(message)
