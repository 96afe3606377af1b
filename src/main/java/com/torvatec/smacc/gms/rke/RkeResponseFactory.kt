/*
 * Builds the status and response objects that go back over the keyless entry bridge, each carrying
 * an error record made by one shared helper. The helper fills a missing exception name or
 * description from the error type.
 */
package com.torvatec.smacc.gms.rke

import com.torvatec.evreza.rke.PgnRkeActionExecutionStatus
import com.torvatec.evreza.rke.PgnRkeError
import com.torvatec.evreza.rke.PgnRkeErrorType
import com.torvatec.evreza.rke.PgnRkeSuccessResponse
import app.rke.getErrorMessage
import app.rke.toErrorName

object RkeResponseFactory {
    fun createExecutionStatus(
        executionId: Long,
        actionId: Long,
        errorType: PgnRkeErrorType,
        exception: String = "",
        exceptionDescription: String = ""
    ): PgnRkeActionExecutionStatus {
        // Both texts are non-null String here with empty defaults, so the helper's fallbacks never
        // apply on this path: a call with only the three required arguments yields empty texts.
        return PgnRkeActionExecutionStatus(
            executionId,
            actionId,
            createErrorDetails(errorType, exception, exceptionDescription)
        )
    }

    fun createResponse(
        executionId: Long,
        errorType: PgnRkeErrorType,
        exception: String? = null,
        exceptionDescription: String? = null
    ): PgnRkeSuccessResponse {
        // With the null defaults, createResponse(5, type) gets exception = type.toErrorName() and
        // exceptionDescription = type.getErrorMessage(); any text the caller supplies, even an
        // empty one, is kept instead.
        return PgnRkeSuccessResponse(
            executionId = executionId,
            rkeError = createErrorDetails(errorType, exception, exceptionDescription)
        )
    }

    private fun createErrorDetails(
        currentError: PgnRkeErrorType,
        exception: String?,
        exceptionDescription: String?
    ): PgnRkeError {
        return PgnRkeError(
            errorType = currentError,
            exception = exception ?: currentError.toErrorName(),
            exceptionDescription = exceptionDescription ?: currentError.getErrorMessage(),
        )
    }
}
