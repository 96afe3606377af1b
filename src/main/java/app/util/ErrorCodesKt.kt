/*
 * Returns the holder's code when it is an ErrorCode, otherwise ErrorCode.DEFAULT.
 */
package app.util

import errors.ErrorCode
import holder.CodeHolder

@Suppress("NOTHING_TO_INLINE")
inline fun CodeHolder.getErrorCodeOrDefault(): ErrorCode = when (val code = code()) {
    is ErrorCode -> code
    else -> ErrorCode.DEFAULT
}
