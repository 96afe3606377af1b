/*
 * Closed set of mapping states as singleton objects; being sealed, a `when` over it needs no else
 * branch once every state is handled.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

/**
 * Possible mapping statuses
 */
sealed interface MappingStatusType {
    data object Unknown : MappingStatusType

    data object Provisioned : MappingStatusType

    data object Unconfirmed : MappingStatusType

    data object ClientOnly : MappingStatusType

    data object Pending : MappingStatusType

    data object Confirmed : MappingStatusType
}
