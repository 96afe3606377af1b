/*
 * Plain Exception subclass for NFC being off; message defaults to a fixed code string.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class NfcOffException(message: String? = "21009") : Exception(message)
