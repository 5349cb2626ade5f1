/*
 * Defines full-screen dialog colour variations. Default builds ZMFullScreenDialogColors from
 * ZMPrismTheme, placing a fill_default title bar over a bg_neutral container and giving the title
 * and close icon the same text_stronger_neutral colour.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.Composable
import us.zoom.prism.compose.theme.ZMPrismTheme

sealed class ZMFullScreenDialogVariations {

    @get:Composable
    abstract val colors: ZMFullScreenDialogColors

    object Default : ZMFullScreenDialogVariations() {

        override val colors: ZMFullScreenDialogColors
            @Composable
            get() {
                return ZMFullScreenDialogColors(
                    containerColor = ZMPrismTheme.colors.bg_neutral,
                    titleBarColor = ZMPrismTheme.colors.fill_default,
                    titleColor = ZMPrismTheme.colors.text_stronger_neutral,
                    closeIconColor = ZMPrismTheme.colors.text_stronger_neutral
                )
            }

    }
}
