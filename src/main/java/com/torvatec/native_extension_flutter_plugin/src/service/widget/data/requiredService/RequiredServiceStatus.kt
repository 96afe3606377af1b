/*
 * Due states of a required service. They are listed alphabetically, so ordinals don't rank
 * urgency.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService

enum class RequiredServiceStatus {
    DUE,
    OK,
    OVERDUE,
    PENDING,
    UNKNOWN,
}
