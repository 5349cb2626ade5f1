/*
 * Supplies checkbox colour sets as a sealed hierarchy whose Default variant builds Material 3
 * CheckboxColors from the current ZMPrismTheme palette, and ZMCheckbox reads the colors property
 * during composition and passes it straight to TriStateCheckbox.
 */
package us.zoom.prism.compose.widgets.checkbox

import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import us.zoom.prism.compose.theme.ZMPrismTheme

sealed class ZMCheckboxVariations {

    /**
     * The getter is composable because each variant reads theme colours, so it can only be read
     * inside a composition.
     */
    @get:Composable
    abstract val colors: CheckboxColors

    object Default : ZMCheckboxVariations() {

        override val colors: CheckboxColors
            @Composable
            get() {
                return CheckboxDefaults.colors(
                    checkedColor = ZMPrismTheme.colors.fill_primary,
                    uncheckedColor = ZMPrismTheme.colors.border_neutral,
                    checkmarkColor = ZMPrismTheme.colors.inverse_global_default,
                    disabledCheckedColor = ZMPrismTheme.colors.state_disable,
                    disabledUncheckedColor = ZMPrismTheme.colors.state_disable,
                    disabledIndeterminateColor = ZMPrismTheme.colors.state_disable,
                )
            }

    }

}
