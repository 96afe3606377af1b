/*
 * Holds an error reason plus optional text, and the message property joins both.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

/**
 * Wrapper for SmartDeviceLinkServiceException errors.
 */
class SmartDeviceLinkException constructor(
    private val errorReason: SmartDeviceLinkErrorReason
) : Exception() {
    private var errorMessage: String? = null

    constructor(message: String, errorReason: SmartDeviceLinkErrorReason) : this(errorReason) {
        this.errorMessage = message
    }

    /**
     * With the one-argument constructor errorMessage stays null, so message reads "null
     * ErrorReason = INVALID_LINK".
     */
    override val message: String
        get() = "$errorMessage ErrorReason = ${errorReason.name}"

    fun getErrorReason() = errorReason
}
