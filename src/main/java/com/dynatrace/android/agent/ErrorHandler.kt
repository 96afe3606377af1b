/*
 * Forwards crashes and errors from Dart to AgentBridge and skips any call whose SDK version
 * SdkGuard rejects. A true javaPlatform flag selects PlatformType.JAVA, and false selects DART.
 */
package com.dynatrace.android.agent

import com.dynatrace.android.agent.crash.PlatformType
import agentbridge.AgentBridge
import agentbridge.SdkGuard

class ErrorHandler : ErrorPigeon.ErrorApi {
    override fun reportCrash(crash: ErrorPigeon.CrashInfo) {
        if (SdkGuard.isSupported(crash.sdkVersion)) {
            AgentBridge.reportCrash(
                if (crash.javaPlatform) PlatformType.JAVA else PlatformType.DART,
                crash.errorName,
                crash.reason,
                crash.stacktrace
            )
            // The session is ended right after the crash report, and only when the version check
            // passed.
            AgentBridge.endSession()
        }
    }

    override fun reportErrorInAction(errorInAction: ErrorPigeon.ErrorInActionInfo) {
        if (SdkGuard.isSupported(errorInAction.sdkVersion)) {
            // The Long error code is narrowed with toInt(), so values outside the Int range wrap.
            AgentBridge.reportErrorInAction(
                errorInAction.errorName,
                errorInAction.errorCode.toInt()
            )
        }
    }

    override fun reportError(error: ErrorPigeon.ErrorInfo) {
        if (SdkGuard.isSupported(error.sdkVersion)) {
            AgentBridge.reportError(
                if (error.javaPlatform) PlatformType.JAVA else PlatformType.DART,
                error.errorName,
                error.errorValue,
                error.reason,
                error.stacktrace
            )
        }
    }
}
