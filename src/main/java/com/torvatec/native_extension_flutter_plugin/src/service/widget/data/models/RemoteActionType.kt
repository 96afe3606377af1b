/*
 * Closed set of six remote actions, each mapped one-to-one to and from a PbRemoteActionType
 * constant.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

sealed interface RemoteActionType {
	data object Lock : RemoteActionType

	data object Unlock : RemoteActionType

	data object Lights : RemoteActionType

	data object Horn : RemoteActionType

	data object Climatize : RemoteActionType

	data object Locate : RemoteActionType
}
