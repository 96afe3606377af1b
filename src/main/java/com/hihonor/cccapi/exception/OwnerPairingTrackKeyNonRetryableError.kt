/*
 * Extends Exception rather than Error, so catch-Exception blocks catch it; message defaults to
 * null.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class OwnerPairingTrackKeyNonRetryableError(message: String? = null) : Exception(message)
