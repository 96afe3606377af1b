/*
 * Builds RKE execution-status and response objects, each carrying an error record whose name and
 * description come from the caller or, when null, from the error type's own code name and message;
 * both public factories share createErrorInfo.
 */
package com.torvatec.smacc.gms.rke

import com.torvatec.evreza.rke.PgnRkeActionExecutionStatus
import com.torvatec.evreza.rke.PgnRkeErrorType
import com.torvatec.evreza.rke.PgnRkeError
import com.torvatec.evreza.rke.PgnRkeSuccessResponse
import rke.errorCodeName
import rke.errorMessage

object BridgeCarInfo {

    /**
     * Defaults are empty strings, not null, so omitted arguments give a blank name and
     * description; only an explicit null triggers the fallback.
     */
    fun createExecutionStatus(
        executionId: Long,
        executionStatus: Long,
        errorType: PgnRkeErrorType,
        cslExceptionName: String? = "",
        cslExceptionDescription: String? = ""
    ): PgnRkeActionExecutionStatus {
        val rkeError = createErrorInfo(errorType, cslExceptionName, cslExceptionDescription)

        return PgnRkeActionExecutionStatus(executionId, executionStatus, rkeError)
    }

    /**
     * Defaults are null, so omitted arguments take errorCodeName() and errorMessage() from the
     * type.
     */
    fun createResponse(
        executionId: Long,
        errorType: PgnRkeErrorType,
        cslExceptionName: String? = null,
        cslExceptionDescription: String? = null
    ): PgnRkeSuccessResponse {
        val rkeError = createErrorInfo(errorType, cslExceptionName, cslExceptionDescription)

        return PgnRkeSuccessResponse(executionId, rkeError)
    }

    private fun createErrorInfo(
        error: PgnRkeErrorType,
        cslExceptionName: String?,
        cslExceptionDescription: String?
    ): PgnRkeError {
        // Elvis replaces null only; an empty string is kept as the name.
        val errorName = cslExceptionName ?: error.errorCodeName()
        val errorDescription = cslExceptionDescription ?: error.errorMessage()
        return PgnRkeError(error, errorName, errorDescription)
    }
}
