/*
 * Gives each basic button style a Material3 ButtonColors built from ZMPrismTheme tokens, with one
 * object per style in a sealed hierarchy. The getter is composable because
 * ButtonDefaults.buttonColors is, so colors are resolved during composition and follow the current
 * theme. Every style uses state_disable for disabled content. The three destructive styles mirror
 * Primary, Secondary and Tertiary with error tokens swapped in.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.prism.compose.theme.ZMPrismTheme

sealed class ZMBasicButtonVariations {

    /**
     * Read through a composable getter, so it must be accessed from a composable function, for
     * example when passing colors to a Material3 Button.
     */
    @get:Composable
    abstract val colors: ButtonColors

    object Primary : ZMBasicButtonVariations() {

        override val colors: ButtonColors
            @Composable
            get() = ButtonDefaults.buttonColors(
                containerColor = ZMPrismTheme.colors.fill_global_primary,
                contentColor = ZMPrismTheme.colors.inverse_global_default,
                disabledContainerColor = ZMPrismTheme.colors.state_subtle_disable,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )
    }

    object Secondary : ZMBasicButtonVariations() {

        override val colors: ButtonColors
            @Composable
            get() = ButtonDefaults.buttonColors(
                containerColor = ZMPrismTheme.colors.fill_subtler_neutral,
                contentColor = ZMPrismTheme.colors.text_primary,
                disabledContainerColor = ZMPrismTheme.colors.state_subtle_disable,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )
    }

    /**
     * The container stays transparent both when enabled and when disabled, so only the content
     * shows, and disabling changes just the content color.
     */
    object Tertiary : ZMBasicButtonVariations() {

        override val colors: ButtonColors
            @Composable
            get() = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = ZMPrismTheme.colors.text_primary,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )
    }

    /**
     * Differs from Primary only in the container, which is fill_error instead of
     * fill_global_primary; the content stays inverse_global_default.
     */
    object DestructivePrimary : ZMBasicButtonVariations() {

        override val colors: ButtonColors
            @Composable
            get() = ButtonDefaults.buttonColors(
                containerColor = ZMPrismTheme.colors.fill_error,
                contentColor = ZMPrismTheme.colors.inverse_global_default,
                disabledContainerColor = ZMPrismTheme.colors.state_subtle_disable,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )
    }

    /**
     * Uses the same neutral container as Secondary; only the content turns text_error.
     */
    object DestructiveSecondary : ZMBasicButtonVariations() {

        override val colors: ButtonColors
            @Composable
            get() = ButtonDefaults.buttonColors(
                containerColor = ZMPrismTheme.colors.fill_subtler_neutral,
                contentColor = ZMPrismTheme.colors.text_error,
                disabledContainerColor = ZMPrismTheme.colors.state_subtle_disable,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )
    }

    /**
     * Keeps Tertiary's transparent container with error-colored content; the disabled state
     * matches Tertiary's.
     */
    object DestructiveTertiary : ZMBasicButtonVariations() {

        override val colors: ButtonColors
            @Composable
            get() = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = ZMPrismTheme.colors.text_error,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = ZMPrismTheme.colors.state_disable
            )
    }
}
