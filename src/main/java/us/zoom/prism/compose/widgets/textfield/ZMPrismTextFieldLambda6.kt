/*
 * Builds a fixed gallery of eight Large, Ghost-variation ZMTextField instances stacked in one
 * column on the theme's default background. The fields form two groups of four, and each group
 * steps through the Empty, Populated, Success and Error states in that order. The second group
 * repeats the first but adds a label and supporting text. Every field gets a constant text and an
 * onInputChange that does nothing, so typing never changes what is shown.
 */
package us.zoom.prism.compose.widgets.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.theme.ZMPrismTheme

internal val ZMPrismTextFieldLambda6: @Composable (() -> Unit) = {
    Column(
        modifier = Modifier
            .background(ZMPrismTheme.colors.bg_default)
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Empty-state fields are the only ones given a hint, and each pairs it with an empty
        // text string.
        ZMTextField(
            text = "",
            onInputChange = {},
            modifier = Modifier.fillMaxWidth(),
            hint = "Outlined Hint",
            size = ZMTextFieldSize.Large,
            state = ZMTextFieldState.Empty,
            variation = ZMTextFieldVariations.Ghost,
        )
        // Fields within a group are 10dp apart.
        Spacer(Modifier.height(10.dp))
        // Only the Populated fields carry a leading icon: this one takes ZMPrismTextFieldLambda4,
        // and the labelled Populated field further down takes ZMPrismTextFieldLambda5.
        ZMTextField(
            text = "Outlined",
            onInputChange = {},
            modifier = Modifier.fillMaxWidth(),
            size = ZMTextFieldSize.Large,
            state = ZMTextFieldState.Populated,
            variation = ZMTextFieldVariations.Ghost,
            leadingIcon = ZMPrismTextFieldLambda4
        )
        Spacer(Modifier.height(10.dp))
        ZMTextField(
            text = "Outlined Success",
            onInputChange = {},
            modifier = Modifier.fillMaxWidth(),
            size = ZMTextFieldSize.Large,
            state = ZMTextFieldState.Success,
            variation = ZMTextFieldVariations.Ghost,
        )
        Spacer(Modifier.height(10.dp))
        ZMTextField(
            text = "Outlined Error",
            onInputChange = {},
            modifier = Modifier.fillMaxWidth(),
            size = ZMTextFieldSize.Large,
            state = ZMTextFieldState.Error,
            variation = ZMTextFieldVariations.Ghost,
        )
        // A 50dp gap, five times the in-group spacing, separates the unlabelled group from the
        // labelled one.
        Spacer(Modifier.height(50.dp))
        // This starts the second group: the same four states in the same order, each now with
        // label "Label" and supporting text "Supporting Text", so the two groups line up row by
        // row.
        ZMTextField(
            text = "",
            onInputChange = {},
            modifier = Modifier.fillMaxWidth(),
            hint = "Outlined Hint",
            label = "Label",
            supportingText = "Supporting Text",
            size = ZMTextFieldSize.Large,
            state = ZMTextFieldState.Empty,
            variation = ZMTextFieldVariations.Ghost,
        )
        Spacer(Modifier.height(10.dp))
        ZMTextField(
            text = "Outlined",
            onInputChange = {},
            modifier = Modifier.fillMaxWidth(),
            label = "Label",
            supportingText = "Supporting Text",
            size = ZMTextFieldSize.Large,
            state = ZMTextFieldState.Populated,
            variation = ZMTextFieldVariations.Ghost,
            leadingIcon = ZMPrismTextFieldLambda5
        )
        Spacer(Modifier.height(10.dp))
        ZMTextField(
            text = "Outlined Success",
            onInputChange = {},
            modifier = Modifier.fillMaxWidth(),
            label = "Label",
            supportingText = "Supporting Text",
            size = ZMTextFieldSize.Large,
            state = ZMTextFieldState.Success,
            variation = ZMTextFieldVariations.Ghost,
        )
        Spacer(Modifier.height(10.dp))
        ZMTextField(
            text = "Outlined Error",
            onInputChange = {},
            modifier = Modifier.fillMaxWidth(),
            label = "Label",
            supportingText = "Supporting Text",
            size = ZMTextFieldSize.Large,
            state = ZMTextFieldState.Error,
            variation = ZMTextFieldVariations.Ghost,
        )
    }
}
