/*
 * Plain Exception subclass for overlapping owner pairing; message defaults to a fixed code string.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class OwnerPairingAlreadyInProgressException(message: String? = "21001") : Exception(message)
