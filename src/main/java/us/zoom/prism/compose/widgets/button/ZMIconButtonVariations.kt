/*
 * Defines the two colour schemes for plain icon buttons, read from ZMPrismTheme.colors during
 * composition. Filled paints fill_primary behind an inverse-coloured icon, while Icon paints the
 * glyph itself in fill_primary. Both variants use state_disable for a disabled icon.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.prism.compose.theme.ZMPrismTheme

sealed class ZMIconButtonVariations {
    @get:Composable
    abstract val colors: IconButtonColors

    object Filled : ZMIconButtonVariations() {
        override val colors: IconButtonColors
            @Composable
            get() = IconButtonDefaults.iconButtonColors(
                containerColor = ZMPrismTheme.colors.fill_primary,
                contentColor = ZMPrismTheme.colors.inverse_global_default,
                disabledContainerColor = ZMPrismTheme.colors.state_subtle_disable,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )
    }

    /**
     * The container stays transparent whether enabled or disabled, so only the icon colour shows
     * the disabled state.
     */
    object Icon : ZMIconButtonVariations() {
        override val colors: IconButtonColors
            @Composable
            get() = IconButtonDefaults.iconButtonColors(
                containerColor = Color.Transparent,
                contentColor = ZMPrismTheme.colors.fill_primary,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )
    }
}
