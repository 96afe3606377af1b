/*
 * Carries a remote action request as four ordered values: executionType, isPasscodeRequired,
 * passcode, then vin, with decode mirroring toList.
 */
package unnamed

data class PbExecuteRemoteActionRequest ( 
    val executionType: PbRemoteActionType,
    val isPasscodeRequired: Boolean,
    val passcode: String,
    val vin: String
) {
    fun toList (): List<Any?> = listOf(
        this.executionType,
        this.isPasscodeRequired,
        this.passcode,
        this.vin
    )

    companion object ExecuteRemoteActionRequestCodec {
        
        
        // All four slots are non-nullable, so a null in any position makes its cast throw.
        fun decode (pigeonVar_list: List<Any?>) = PbExecuteRemoteActionRequest(
            pigeonVar_list[0] as PbRemoteActionType,
            pigeonVar_list[1] as Boolean,
            pigeonVar_list[2] as String,
            pigeonVar_list[3] as String
        )
    }
}
