/*
 * Closed set of four remote action states, so exhaustive when expressions over it need no else
 * branch.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

sealed interface RemoteActionStatus {
	data object Idle : RemoteActionStatus

	data object Processing : RemoteActionStatus

	data object Running : RemoteActionStatus

	data object Failure : RemoteActionStatus
}
