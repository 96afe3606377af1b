/*
 * Carries one remote action's type, status, error details and passcode flag, each of which may be
 * null.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class RemoteActionModel(
	val type: RemoteActionType? = null,
	val status: RemoteActionStatus? = null,
	val details: RemoteActionResponseErrorType? = null,
	val isPasscodeRequired: Boolean? = null
)
