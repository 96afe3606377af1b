/*
 * Groups association, LMM flag, mapping status and primary-user flag into one value.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class MappingInfoModel(
    val isAssociated: Boolean,
    val isLmmEnabled: Boolean,
    val mappingStatus: MappingStatusType,
    val isPrimaryUser: Boolean
)
