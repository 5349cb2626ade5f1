/*
 * Describes one overflow menu row: tag, icon, label and click action.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.menu.more

data class MoreMenuItem(
    val tag: String = "",
    val iconId: Int = 0,
    val nameId: Int = 0,
    val onClick: () -> Unit = {},
)
