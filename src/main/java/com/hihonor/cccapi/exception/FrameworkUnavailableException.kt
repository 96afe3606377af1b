/*
 * IllegalStateException subclass, so handlers catching that type also catch this; message
 * optional.
 */
package com.hihonor.cccapi.exception

import androidx.annotation.Keep

@Keep
class FrameworkUnavailableException(message: String? = null) : IllegalStateException(message)
