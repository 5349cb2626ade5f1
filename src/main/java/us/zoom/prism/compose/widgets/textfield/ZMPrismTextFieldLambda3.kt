/*
 * Renders a fixed column of eight large, outlined ZMTextField samples on the theme's default
 * background, in two groups of four states: empty with a placeholder, populated, success and
 * error. The second group repeats the same four states and adds a label and supporting text to
 * each field. Every field gets a constant value and an empty change handler, so the column holds
 * no state of its own. Spacers put 10 dp between fields inside a group and 50 dp between the two
 * groups.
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

/**
 * Silences the naming inspection, because this property's name starts with a capital letter, as
 * composable function names do.
 */
@Suppress("LocalVariableName")
internal val ZMPrismTextFieldLambda3: @Composable () -> Unit = @Composable {
    // The background comes before the padding in the modifier chain, so the color fills the whole
    // column, including its 10 dp inset, rather than only the area inside it.
    Column(
        modifier = Modifier
            .background(ZMPrismTheme.colors.bg_default)
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Shows the empty state: the value is blank, so only the placeholder text has something to
        // display.
        ZMTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "",
            onValueChange = {},
            size = ZMTextFieldSize.Large,
            textFieldState = ZMTextFieldState.Empty,
            variation = ZMTextFieldVariations.Outline,
            placeholder = "Outlined Hint",
        )

        Spacer(Modifier.height(10.dp))
        // Shows the populated state, and is the only field in the first group that fills the
        // trailing icon slot, using ZMPrismTextFieldLambda1.
        ZMTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "Outlined",
            onValueChange = {},
            size = ZMTextFieldSize.Large,
            textFieldState = ZMTextFieldState.Populated,
            variation = ZMTextFieldVariations.Outline,
            trailingIcon = ZMPrismTextFieldLambda1
        )

        Spacer(Modifier.height(10.dp))
        // Shows the success state with no icon, placeholder, label or supporting text, so only the
        // state styling sets it apart.
        ZMTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "Outlined Success",
            onValueChange = {},
            size = ZMTextFieldSize.Large,
            textFieldState = ZMTextFieldState.Success,
            variation = ZMTextFieldVariations.Outline
        )

        Spacer(Modifier.height(10.dp))
        ZMTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "Outlined Error",
            onValueChange = {},
            size = ZMTextFieldSize.Large,
            textFieldState = ZMTextFieldState.Error,
            variation = ZMTextFieldVariations.Outline
        )

        // This larger 50 dp gap marks the boundary between the plain group and the group with
        // labels and supporting text.
        Spacer(Modifier.height(50.dp))
        // Starts the second group with the same four states in the same order, now each with a
        // label and supporting text.
        ZMTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "",
            onValueChange = {},
            size = ZMTextFieldSize.Large,
            textFieldState = ZMTextFieldState.Empty,
            variation = ZMTextFieldVariations.Outline,
            placeholder = "Outlined Hint",
            label = "Label",
            supportingText = "Supporting Text"
        )

        Spacer(Modifier.height(10.dp))
        // The trailing icon here comes from ZMPrismTextFieldLambda2 rather than
        // ZMPrismTextFieldLambda1, the one used in the first group.
        ZMTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "Outlined",
            onValueChange = {},
            size = ZMTextFieldSize.Large,
            textFieldState = ZMTextFieldState.Populated,
            variation = ZMTextFieldVariations.Outline,
            label = "Label",
            supportingText = "Supporting Text",
            trailingIcon = ZMPrismTextFieldLambda2
        )

        Spacer(Modifier.height(10.dp))
        ZMTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "Outlined Success",
            onValueChange = {},
            size = ZMTextFieldSize.Large,
            textFieldState = ZMTextFieldState.Success,
            variation = ZMTextFieldVariations.Outline,
            label = "Label",
            supportingText = "Supporting Text"
        )

        Spacer(Modifier.height(10.dp))
        ZMTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "Outlined Error",
            onValueChange = {},
            size = ZMTextFieldSize.Large,
            textFieldState = ZMTextFieldState.Error,
            variation = ZMTextFieldVariations.Outline,
            label = "Label",
            supportingText = "Supporting Text"
        )

    }
}
