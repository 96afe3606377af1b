/*
 * Plain Exception subclass about the secure NFC setting; message defaults to null.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class SecureNfcSetException(message: String? = null) : Exception(message)
