/*
 * Wraps the outcome of a remote action as three ordered values, and decode reads them back in the
 * order toList writes them.
 */
package unnamed

data class PbExecuteRemoteActionResponse ( 
    val wasExecuted: Boolean,
    val responseError: PbRemoteActionResponseErrorType?,
    val message: String?
) {
    fun toList (): List<Any?> = listOf(
        this.wasExecuted,
        this.responseError,
        this.message
    )

    companion object ExecuteRemoteActionResponseCodec {
        
        
        // Only index 0 must be present; a null error type or message decodes as null.
        fun decode (pigeonVar_list: List<Any?>) = PbExecuteRemoteActionResponse(
            pigeonVar_list[0] as Boolean,
            pigeonVar_list[1] as PbRemoteActionResponseErrorType?,
            pigeonVar_list[2] as String?
        )
    }
}
