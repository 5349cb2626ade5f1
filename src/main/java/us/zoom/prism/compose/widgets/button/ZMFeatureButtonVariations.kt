/*
 * Maps each feature-button variant to the icon-button colours and the label colour it draws with,
 * all read from ZMPrismTheme.colors. Callers pick one of the three objects, then read colors for
 * the button and labelColor for its text. Nothing is cached, so every read rebuilds the values
 * from the current theme.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.prism.compose.theme.ZMPrismTheme

/**
 * Being sealed, the hierarchy is limited to the three objects below, so a when over it needs no
 * else branch.
 */
sealed class ZMFeatureButtonVariations {
    /**
     * A composable abstract getter makes every override composable too, so colors and labelColor
     * can only be read inside a composable function.
     */
    @get:Composable
    abstract val colors: IconButtonColors

    @get:Composable
    abstract val labelColor: Color

    object Primary : ZMFeatureButtonVariations() {
        override val colors: IconButtonColors
            @Composable
            get() = IconButtonDefaults.iconButtonColors(
                containerColor = ZMPrismTheme.colors.fill_global_primary,
                contentColor = ZMPrismTheme.colors.inverse_global_default,
                disabledContainerColor = ZMPrismTheme.colors.state_subtle_disable,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )

        /**
         * labelColor is kept apart from colors, which covers only the container and content; every
         * variant returns text_strong_neutral here.
         */
        override val labelColor: Color
            @Composable
            get() = ZMPrismTheme.colors.text_strong_neutral
    }

    /**
     * Differs from Primary only in its enabled container colour, fill_global_error; the content,
     * disabled and label colours match in all three variants.
     */
    object Danger : ZMFeatureButtonVariations() {
        override val colors: IconButtonColors
            @Composable
            get() = IconButtonDefaults.iconButtonColors(
                containerColor = ZMPrismTheme.colors.fill_global_error,
                contentColor = ZMPrismTheme.colors.inverse_global_default,
                disabledContainerColor = ZMPrismTheme.colors.state_subtle_disable,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )

        override val labelColor: Color
            @Composable
            get() = ZMPrismTheme.colors.text_strong_neutral
    }

    /**
     * Uses fill_complementary as its container; changing a shared colour such as
     * state_subtle_disable means editing all three objects.
     */
    object Highlight : ZMFeatureButtonVariations() {
        override val colors: IconButtonColors
            @Composable
            get() = IconButtonDefaults.iconButtonColors(
                containerColor = ZMPrismTheme.colors.fill_complementary,
                contentColor = ZMPrismTheme.colors.inverse_global_default,
                disabledContainerColor = ZMPrismTheme.colors.state_subtle_disable,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )

        override val labelColor: Color
            @Composable
            get() = ZMPrismTheme.colors.text_strong_neutral
    }
}
