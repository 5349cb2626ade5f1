/*
 * Wraps Material 3 TriStateCheckbox so callers choose a ZMCheckboxVariations colour set instead of
 * raw colours, and adds a preview of an interactive and a disabled checkbox under the
 * system-following theme. The checkbox holds no state of its own: the caller owns the
 * ToggleableState and replaces it in onClick.
 */
package us.zoom.prism.compose.widgets.checkbox

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor

/**
 * state and onClick are required and have no defaults, and a click only shows on screen when the
 * caller passes back a new state.
 */
@Composable
fun ZMCheckbox(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    variation: ZMCheckboxVariations = ZMCheckboxVariations.Default,
    state: ToggleableState,
    onClick: () -> Unit,
) {
    TriStateCheckbox(
        modifier = modifier,
        enabled = enabled,
        colors = variation.colors,
        state = state,
        onClick = onClick
    )

}

@Composable
fun PreviewCheckbox() {
    ZMPrismTheme(
        flavor = ZMPrismThemeFlavor.FollowSystem
    ) {
        Row {
            Spacer(modifier = Modifier.padding(8.dp))
            Column {
                // remember keeps the state across recompositions; without it, every recomposition
                // after a click would reset the box to Off.
                var state by remember {
                    mutableStateOf(ToggleableState.Off)
                }
                ZMCheckbox(
                    modifier = Modifier,
                    state = state,
                    onClick = {
                        // Cycles Off -> On -> Indeterminate -> Off
                        state = when (state) {
                            ToggleableState.Off -> ToggleableState.On
                            ToggleableState.On -> ToggleableState.Indeterminate
                            ToggleableState.Indeterminate -> ToggleableState.Off
                        }
                    }
                )
                // This box is disabled and fixed at On, so TriStateCheckbox does not invoke the
                // empty onClick, and the box shows the disabled checked colour.
                ZMCheckbox(
                    modifier = Modifier,
                    enabled = false,
                    state = ToggleableState.On,
                    onClick = {},
                )
            }
        }
    }
}
