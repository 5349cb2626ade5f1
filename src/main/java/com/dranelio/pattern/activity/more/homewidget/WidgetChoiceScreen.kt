/*
 * Renders a screen for choosing between two home-widget options, a virtual pet and a meter,
 * entirely from an immutable WidgetChoiceScreenState plus callbacks. WidgetChoiceScreen stacks a
 * prompt, two side-by-side option cells, optional subtitles, an optional pet-name field, an
 * optional confirm button and an error dialog. Both option cells are built on WidgetOptionCell,
 * which supplies the title row and a sized, clickable box that each cell fills with images. User
 * actions only go up through callbacks, so the caller must feed back an updated state for anything
 * to change. The preview helpers keep that state in a remembered mutable value, which makes the
 * previews interactive.
 */
package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.more.homewidget.WidgetChoiceScreenState.PetOption
import com.dranelio.pattern.activity.more.homewidget.WidgetChoiceScreenState.WidgetOption
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.resource.StringResource

/**
 * Stateless apart from scroll position. Whether a confirmation title exists changes how selection
 * is shown. With a null title, radio buttons are hidden and both cells are bordered. With a title,
 * radio buttons appear and only the selected cell is bordered. For example, with a title and Meter
 * selected, the pet cell shows an unselected radio and no border, while the meter cell shows a
 * selected radio and a border.
 */
@Composable
fun WidgetChoiceScreen(
    state: WidgetChoiceScreenState,
    onWidgetOptionClick: (WidgetOption) -> Unit,
    onPetNameChange: (String) -> Unit,
    onConfirmClick: () -> Unit,
    onDismissSelectOptionDialog: () -> Unit,
) {
    // The scroll comes first so the whole column scrolls. The background is applied before
    // padding, so the surface color also fills the padded margin.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
    ) {
        Text(
            text = state.prompt.resolve(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            style = PatternTheme.typography.body1,
        )
        // The spacer sits inside the check, so no gap is left when there is no detail text.
        if (state.promptDetail != null) {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            Text(
                text = state.promptDetail.resolve(),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                style = PatternTheme.typography.body1,
            )
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        // Bottom alignment lines up the two fixed-height image boxes even if the title rows above
        // them differ in height.
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Bottom,
        ) {
            val hasConfirmationAction = state.confirmationActionTitle != null
            PetWidgetOptionCell(
                Modifier.weight(1f),
                state.selectedWidget == WidgetOption.Pet,
                showRadioButton = hasConfirmationAction,
                showBorder = state.selectedWidget == WidgetOption.Pet || !hasConfirmationAction,
                state.petOption,
            ) { onWidgetOptionClick(WidgetOption.Pet) }
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            MeterWidgetOptionCell(
                Modifier.weight(1f),
                state.selectedWidget == WidgetOption.Meter,
                showRadioButton = hasConfirmationAction,
                showBorder = state.selectedWidget == WidgetOption.Meter || !hasConfirmationAction,
            ) { onWidgetOptionClick(WidgetOption.Meter) }
        }
        // Uses the same weights and the same horizontal spacer as the option row, so each label is
        // centered under its own cell.
        if (state.showWidgetSubtitles) {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.pet_personality_label),
                    modifier = Modifier.weight(1f),
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    style = PatternTheme.typography.body1,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
                Text(
                    text = stringResource(R.string.meter_label),
                    modifier = Modifier.weight(1f),
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    style = PatternTheme.typography.body1,
                    textAlign = TextAlign.Center,
                )
            }
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        // The field is shown only when asked for. A non-null petNameError both turns the field red
        // through isError and passes the resolved message to FormField.
        if (state.promptForPetName) {
            FormField(
                label = stringResource(R.string.give_your_virtual_pet_a_name),
                error = state.petNameError?.resolve(),
            ) {
                OutlinedTextField(
                    value = state.petName,
                    onValueChange = onPetNameChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = PatternTheme.typography.body1,
                    isError = state.petNameError != null,
                    singleLine = true,
                )
            }
        }
        // The button appears only when a title is supplied. The screen does not check the
        // selection itself; onConfirmClick decides what confirming means.
        if (state.confirmationActionTitle != null) {
            Spacer(modifier = Modifier.weight(1f))
            Button(
                onClick = onConfirmClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
            ) {
                Text(state.confirmationActionTitle.resolve())
            }
        }
    }
    // Drawn outside the column, so it overlays the screen for as long as the flag is set. The
    // dismiss callback must clear the flag, or the dialog stays up.
    if (state.showSelectOptionDialog) {
        MessageDialog(
            message = stringResource(R.string.select_widget_error_msg),
            onDismissRequest = onDismissSelectOptionDialog,
        )
    }
}

/**
 * Lays out a title row and then calls content with a prepared modifier: an optional 1dp border,
 * full width, 150dp height, 4dp inner padding and a click handler. Content must apply that
 * modifier to its root, or the size, border and click are lost. onClick fires from the title area,
 * the radio button and the content box.
 */
@Composable
fun WidgetOptionCell(
    modifier: Modifier,
    selected: Boolean,
    showRadioButton: Boolean,
    showBorder: Boolean,
    title: String,
    onClick: () -> Unit,
    content: @Composable ColumnScope.(Modifier) -> Unit,
) {
    Column(modifier = modifier) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            // The weighted inner row spans the full width, so the whole title strip is a click
            // target and its contents stay centered.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onClick() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showRadioButton) {
                    RadioButton(selected, onClick = onClick)
                }
                Text(
                    text = title,
                    color = PatternTheme.colors.titleOnSurface,
                    style = PatternTheme.typography.h6
                )
            }
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
        // Starting from the border and then adding padding keeps the border on the outer edge,
        // with the image inset 4dp inside it.
        val borderModifier = if (showBorder)
            Modifier.border(
                1.dp,
                PatternTheme.colors.onSurfaceEmphasisHigh,
                shape = MaterialTheme.shapes.small,
            )
        else
            Modifier
        content(borderModifier
            .fillMaxWidth()
            .height(150.dp)
            .padding(4.dp)
            .clickable { onClick() })
    }
}

/**
 * Picks the cell content from petOption. AllPets fills the box with a two-by-two grid of pet
 * images. SinglePet shows one image that takes the whole prepared modifier.
 */
@Composable
fun PetWidgetOptionCell(
    modifier: Modifier,
    selected: Boolean,
    showRadioButton: Boolean,
    showBorder: Boolean,
    petOption: PetOption,
    onClick: () -> Unit,
) {
    WidgetOptionCell(
        modifier = modifier,
        selected = selected,
        showRadioButton = showRadioButton,
        showBorder = showBorder,
        title = stringResource(R.string.virtual_pet),
        onClick = onClick,
    ) {
        when (petOption) {
            // The prepared modifier goes to the column, so both weighted rows split its 150dp
            // height equally.
            PetOption.AllPets -> Column(it) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each image has weight 1, so the two images share the row width equally, with
                    // 4dp padding around each.
                    for (imageRes in intArrayOf(
                        R.drawable.dog_happy1,
                        R.drawable.cat_happy1,
                    )) {
                        Image(
                            painterResource(imageRes),
                            contentDescription = null,
                            modifier = Modifier
                                .weight(1f)
                                .padding(4.dp),
                        )
                    }
                }
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.Top,
                ) {
                    for (imageRes in intArrayOf(
                        R.drawable.dolphin_happy1,
                        R.drawable.virgil_happy1,
                    )) {
                        Image(
                            painterResource(imageRes),
                            contentDescription = null,
                            modifier = Modifier
                                .weight(1f)
                                .padding(4.dp),
                        )
                    }
                }
            }

            is PetOption.SinglePet -> Image(
                painterResource(petOption.imageResource),
                contentDescription = null,
                modifier = it,
            )
        }
    }
}

/**
 * Same cell frame as the pet option, filled with one fixed image that receives the prepared
 * modifier.
 */
@Composable
fun MeterWidgetOptionCell(
    modifier: Modifier,
    selected: Boolean,
    showRadioButton: Boolean,
    showBorder: Boolean,
    onClick: () -> Unit,
) {
    WidgetOptionCell(
        modifier = modifier,
        selected = selected,
        showRadioButton = showRadioButton,
        showBorder = showBorder,
        title = stringResource(id = R.string.meter),
        onClick = onClick,
    ) {
        Image(painterResource(R.drawable.paw_rewarded), contentDescription = null, modifier = it)
    }
}

/**
 * Builds preview state with fixed prompt and detail strings and passes the caller's flags through.
 * The remaining positional values (a null, an empty string and false) must line up with the order
 * of WidgetChoiceScreenState's constructor.
 */
internal fun sampleState(
    petOption: PetOption,
    showWidgetSubtitles: Boolean,
    promptForPetName: Boolean,
    petNameError: StringResource?,
    confirmationActionTitle: StringResource?,
) = WidgetChoiceScreenState(
    StringResource.forId(R.string.widget_selection_info),
    StringResource.forId(R.string.change_widget_later),
    petOption,
    showWidgetSubtitles,
    null,
    promptForPetName,
    "",
    petNameError,
    confirmationActionTitle,
    false,
)

/**
 * Mimics a controller by holding the state in remember and replacing it with copies. Picking a
 * cell sets selectedWidget, typing sets petName, and dismissing clears the dialog flag.
 */
@Composable
internal fun WidgetChoiceScreenPreview(initialState: WidgetChoiceScreenState) {
    var state by remember { mutableStateOf(initialState) }
    WidgetChoiceScreen(
        state = state,
        onWidgetOptionClick = { state = state.copy(selectedWidget = it) },
        onPetNameChange = { state = state.copy(petName = it) },
        onConfirmClick = {
            if (state.selectedWidget == null) {
                // Confirming with nothing selected opens the dialog. With a selection, confirming
                // changes nothing.
                state = state.copy(showSelectOptionDialog = true)
            }
        },
        onDismissSelectOptionDialog = {
            state = state.copy(showSelectOptionDialog = false)
        },
    )
}

/**
 * Has no confirmation title, so there are no radio buttons and both cells are bordered. Subtitles
 * are shown, and the pet cell shows the four-image grid.
 */
@Preview
@Composable
private fun WidgetChoiceScreenAllPetsPreview() {
    PatternTheme {
        WidgetChoiceScreenPreview(
            sampleState(
                petOption = PetOption.AllPets,
                showWidgetSubtitles = true,
                promptForPetName = false,
                petNameError = null,
                confirmationActionTitle = null,
            )
        )
    }
}

/**
 * Has a confirmation title, so the radio buttons and the confirm button appear. The name field
 * shows an error from the start, reusing the select-widget message, and the pet cell shows a
 * single dog image.
 */
@Preview
@Composable
private fun WidgetChoiceScreenSinglePetPreview() {
    PatternTheme {
        WidgetChoiceScreenPreview(
            sampleState(
                petOption = PetOption.SinglePet(R.drawable.dog_happy1),
                showWidgetSubtitles = false,
                promptForPetName = true,
                petNameError = StringResource.forId(R.string.select_widget_error_msg),
                confirmationActionTitle = StringResource.forId(R.string.add_selected_widget),
            )
        )
    }
}
