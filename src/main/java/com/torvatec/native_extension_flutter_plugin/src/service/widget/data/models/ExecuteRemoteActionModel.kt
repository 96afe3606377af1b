/*
 * Holds one remote action request: its type, the target VIN, and passcode details.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

internal data class ExecuteRemoteActionModel(
    val executionType: RemoteActionType,
    val isPasscodeRequired: Boolean,
    val passcode: String,
    val vin: String
)
