/*
 * Tire issue kinds. They are listed alphabetically, so comparing ordinals says nothing about which
 * issue is worse.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl

enum class TireIssueType {
    DEFECT,
    UNKNOWN,
    WEAR,
}
