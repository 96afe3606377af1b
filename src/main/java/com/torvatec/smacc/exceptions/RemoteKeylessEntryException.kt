/*
 * Closed set of keyless-entry errors. Each uses an empty description; only
 * EnduringActionNotFoundException carries data, the function and action ids.
 */
package com.torvatec.smacc.exceptions

sealed class RemoteKeylessEntryException(description: String = "") : EvreZaException(description) {
    object SessionAlreadyExistException : RemoteKeylessEntryException()

    object NoActiveSessionException : RemoteKeylessEntryException()

    object ActionAlreadyInProgressException : RemoteKeylessEntryException()

    data class EnduringActionNotFoundException(val functionId: Int, val actionId: Int) : RemoteKeylessEntryException()

    object NoEvreZaIdSpecifiedException : RemoteKeylessEntryException()
}
