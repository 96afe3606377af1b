/*
 * Plain Exception subclass for a wrong password, with a readable default message.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class WrongPasswordException(message: String? = "wrong password") : Exception(message)
