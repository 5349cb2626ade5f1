/*
 * Maps alert dialog variations to ZMAlertDialogColors; Default reads the theme palette and gives
 * the title a stronger neutral than the body text.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.Composable
import us.zoom.prism.compose.theme.ZMPrismTheme

sealed class ZMAlertDialogVariations {

    /**
     * The getter is composable, so the colours follow the active theme.
     */
    @get:Composable
    abstract val colors: ZMAlertDialogColors

    object Default : ZMAlertDialogVariations() {
        override val colors: ZMAlertDialogColors
            @Composable
            get() {
                return ZMAlertDialogColors(
                    containerColor = ZMPrismTheme.colors.fill_default,
                    titleColor = ZMPrismTheme.colors.text_stronger_neutral,
                    textColor = ZMPrismTheme.colors.text_strong_neutral
                )
            }

    }
}
