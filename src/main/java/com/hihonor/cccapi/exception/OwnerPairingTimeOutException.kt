/*
 * Plain Exception subclass for an owner pairing timeout, with a readable default message.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class OwnerPairingTimeOutException(message: String? = "owner pairing time out") : Exception(message)
