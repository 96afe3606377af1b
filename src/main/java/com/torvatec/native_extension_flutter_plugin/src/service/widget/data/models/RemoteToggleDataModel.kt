/*
 * Wraps one string; the data class supplies value equality and copy.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class RemoteToggleDataModel(
    val example: String
)
