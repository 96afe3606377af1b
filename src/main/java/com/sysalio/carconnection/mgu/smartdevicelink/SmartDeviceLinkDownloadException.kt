/*
 * Carries a download failure message, which SmartDeviceLinkImpl passes to listeners through
 * onDownloadFailed.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

class SmartDeviceLinkDownloadException(
        message: String
) : Exception(message)
