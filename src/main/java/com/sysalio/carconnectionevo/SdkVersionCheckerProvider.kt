/*
 * Hands back the same SdkVersionChecker passed to its constructor on every call, rather than
 * building a new one.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.util.SdkVersionChecker

internal class SdkVersionCheckerProvider(private val platformApiAvailabilityChecker: SdkVersionChecker) : () -> SdkVersionChecker {
    override fun invoke(): SdkVersionChecker {
        return platformApiAvailabilityChecker
    }
}
