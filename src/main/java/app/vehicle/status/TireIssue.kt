/*
 * One tire issue, made of a category and a type, both already mapped to the widget-side enums.
 */
package app.vehicle.status

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.TireIssueCategory
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.TireIssueType

data class TireIssue(
    val category: TireIssueCategory,
    val type: TireIssueType
)
