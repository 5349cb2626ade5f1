/*
 * Shows the toolbar's overflow menu as a popup with an arrow, sized and colored by the toolbar
 * theme, listing whatever items the controller currently publishes. Each row shows the item's
 * string resource and vector icon. Tapping a row runs the item's action and then closes the menu.
 * Closing, whether after a tap or on a dismiss request, always goes through the toolbar page
 * controller with this page as the argument.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.menu.more

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.business.menu.MenuPage
import us.zoom.component.businessline.meeting.feature.bar.tool.controller.ZmToolbarPageController
import us.zoom.component.businessline.meeting.feature.bar.tool.data.ToolbarTheme
import us.zoom.prism.compose.widgets.menu.ZMMenu
import us.zoom.prism.compose.widgets.menu.ZMMenuItem

class MoreMenu(
    private val baseController: ZmToolbarPageController,
    private val controller: MoreMenuController,
    override val tag: String
) : MenuPage {

    companion object {
        private const val TAG = "MoreMenu"
    }

    @Composable
    override fun MainPage() {
        val theme = ToolbarTheme

        ZMMenu(
            modifier = Modifier.width(theme.menuWidth).background(theme.menuBackgroundColor),
            showArrow = true,
            onDismissRequest = { dismiss() },
        ) {
            // Collected inside the menu content so the rows recompose whenever the controller's
            // list changes; collection pauses while the lifecycle is below STARTED.
            val items by controller.items.collectAsStateWithLifecycle()
            for (item in items) {
                // The item's action runs before dismissal. An empty list yields an open menu with
                // no rows.
                ZMMenuItem(
                    text = stringResource(item.nameId),
                    onClick = {
                        item.onClick()
                        dismiss()
                    },
                    leadingContent = {
                        Icon(
                            imageVector = ImageVector.vectorResource(item.iconId),
                            contentDescription = "",
                            modifier = Modifier.size(24.dp),
                            tint = Color.Unspecified,
                        )
                    },
                )
            }
        }
    }

    private fun dismiss() {
        baseController.dismissMenu(this)
    }
}
