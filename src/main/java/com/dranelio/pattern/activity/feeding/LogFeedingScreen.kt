/*
 * Renders a scrollable feeding-log form from a LogFeedingScreenState and sends user input back
 * through callbacks, so the caller owns all form state. The main composable stacks a title, the
 * parsed info lines, optional feeding-type toggles, a detail section for each type whose state
 * entry is non-null, a notes field, and the save and skip buttons. RegularFeedingData draws the
 * tube and bottle sections, BreastFeedingData draws the breast section, and both can draw a
 * FeedingDataHeader. A confirmation dialog is drawn outside the column whenever the state holds a
 * message for it.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionTitle
import com.dranelio.pattern.compose.dialog.ConfirmationDialog
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.text.AnnotatedStringParser
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.GenericPicker
import com.dranelio.pattern.compose.widget.ToggleButton
import com.dranelio.pattern.extension.resolve

/**
 * Stateless screen: nothing typed or toggled here changes what is shown until the caller sends a
 * new state. For example, a toggle stays unchecked after a tap until the caller sets the matching
 * tube, bottle or breast entry to a non-null value.
 */
@Composable
fun LogFeedingScreen(
    state: LogFeedingScreenState,
    onTypeCheckedChange: (FeedingDataType, Boolean) -> Unit,
    onVolumeChange: (FeedingDataType, String) -> Unit,
    onDurationClick: (FeedingDataType) -> Unit,
    onLeftDurationClick: () -> Unit,
    onRightDurationClick: () -> Unit,
    onNotesChange: (String) -> Unit,
    onConfirmClick: () -> Unit,
    onCancelConfirmationClick: () -> Unit,
    onSaveClick: () -> Unit,
    onSkipClick: () -> Unit
) {
    // Remembered so that one parser instance is reused across recompositions and shared by every
    // info line below.
    val parser = remember { AnnotatedStringParser() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TaskCompletionTitle(state.icon, state.title.resolve(), null)

        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        // Each info string is parsed for styled spans: the tag "s" maps to the h7 style and "c" to
        // a medium-emphasis caption, and untagged text falls back to body1. The styles map is
        // rebuilt for each line because it reads theme values inside composition.
        state.feedingInfo.forEach { feedingInfo ->
            val mappedStyles = mapOf(
                "s" to PatternTheme.typography.h7.toSpanStyle(),
                "c" to PatternTheme.typography.caption.toSpanStyle()
                    .copy(color = PatternTheme.colors.onSurfaceEmphasisMedium)
            )
            val string = parser.parse(feedingInfo.resolve(), PatternTheme.typography.body1.toSpanStyle(), mappedStyles)
            Text(
                text = string,
                modifier = Modifier.fillMaxWidth(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
        }

        // The three type toggles appear only in selection mode. Outside it, the set of detail
        // sections is fixed by whichever entries the state already holds.
        if (state.typeSelectionVisible) {
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            FormField(
                label = stringResource(R.string.feeding_activity_feeding_type_question_multiple)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(PatternTheme.metrics.spacing.distinctContent.horizontal),
                    verticalAlignment = Alignment.Top
                ) {
                    // A fixed height keeps the three buttons the same height even when their
                    // labels wrap differently, and weight(1f) on each splits the row width into
                    // equal thirds.
                    val buttonHeight = 60.dp
                    // The checked flag comes only from whether the tube entry exists. The callback
                    // reports the requested value together with its type, and the caller adds or
                    // removes the entry.
                    ToggleButton(
                        icon = R.drawable.feeding_tube,
                        text = stringResource(R.string.feeding_activity_tube),
                        modifier = Modifier.weight(1f).height(buttonHeight),
                        checked = state.tube != null,
                        onCheckedChange = { onTypeCheckedChange(FeedingDataType.Tube, it) }
                    )
                    ToggleButton(
                        icon = R.drawable.feeding_bottle,
                        text = stringResource(R.string.feeding_activity_bottle),
                        modifier = Modifier.weight(1f).height(buttonHeight),
                        checked = state.bottle != null,
                        onCheckedChange = { onTypeCheckedChange(FeedingDataType.Bottle, it) }
                    )
                    ToggleButton(
                        icon = R.drawable.feeding_breast,
                        text = stringResource(R.string.feeding_activity_breast),
                        modifier = Modifier.weight(1f).height(buttonHeight),
                        checked = state.breast != null,
                        onCheckedChange = { onTypeCheckedChange(FeedingDataType.Breast, it) }
                    )
                }
            }
        }

        // Chooses the section heading. In selection mode the "enter details" label appears only
        // once at least one type is present. With all three entries null, only the spacer below is
        // drawn. Outside selection mode, the volume-and-duration label is always shown.
        if (state.typeSelectionVisible) {
            if (state.tube != null || state.bottle != null || state.breast != null) {
                Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
                Text(
                    text = stringResource(R.string.feeding_activity_enter_details).uppercase(),
                    style = PatternTheme.typography.formFieldLabel
                )
            }
        } else {
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            Text(
                text = stringResource(R.string.feeding_activity_volume_and_duration).uppercase(),
                style = PatternTheme.typography.formFieldLabel
            )
        }

        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        // The tube header is shown only in selection mode. The bottle header below is always
        // shown, and the breast section always draws its own header. With only tube data and no
        // toggles, the section therefore appears under the general heading with no type header.
        state.tube?.let {
            RegularFeedingData(
                type = FeedingDataType.Tube,
                feeding = it,
                onVolumeChange = onVolumeChange,
                onDurationClick = onDurationClick,
                headerVisible = state.typeSelectionVisible
            )
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        }

        state.bottle?.let {
            RegularFeedingData(
                type = FeedingDataType.Bottle,
                feeding = it,
                onVolumeChange = onVolumeChange,
                onDurationClick = onDurationClick,
                headerVisible = true
            )
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        }

        state.breast?.let {
            BreastFeedingData(
                feeding = it,
                onLeftDurationClick = onLeftDurationClick,
                onRightDurationClick = onRightDurationClick
            )
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        }

        // The error text is resolved only when the state holds one. Otherwise FormField receives
        // null for it.
        FormField(
            label = stringResource(R.string.notes_label),
            error = state.notesError?.resolve(),
            errorStyle = PatternTheme.typography.caption
        ) {
            OutlinedTextField(
                value = state.notes,
                onValueChange = onNotesChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(PatternTheme.metrics.size.notesHeight),
                textStyle = PatternTheme.typography.body1
            )
        }

        // Takes any vertical space left in the column so the save button sits below the form.
        Spacer(Modifier.weight(1f))

        // Saving is gated only by saveEnabled from the state. A click just calls onSaveClick. Any
        // confirmation step appears through state.confirmationDialog, not from this button
        // directly.
        Button(
            onClick = onSaveClick,
            enabled = state.saveEnabled,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
        ) {
            Text(stringResource(R.string.save_feeding))
        }

        if (state.skipVisible) {
            Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))
            TextButton(
                onClick = onSkipClick,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(id = R.string.skip).uppercase(),
                    color = PatternTheme.colors.onSurfaceEmphasisMedium,
                    style = PatternTheme.typography.button
                )
            }
        }
    }

    // Drawn after the column, so it is not part of the scrolling content. The dialog stays visible
    // for as long as the state holds a message, so the confirm and cancel handlers must clear it
    // to dismiss the dialog.
    state.confirmationDialog?.let {
        ConfirmationDialog(
            message = it.resolve(),
            confirmButtonTitle = stringResource(id = R.string.save),
            onConfirmRequest = onConfirmClick,
            onCancelRequest = onCancelConfirmationClick
        )
    }
}

/**
 * Shared by tube and bottle. The type is passed into every callback so that one volume handler and
 * one duration handler can serve both sections. The header is optional because the caller decides
 * when the type needs to be named.
 */
@Composable
private fun RegularFeedingData(
    type: FeedingDataType,
    headerVisible: Boolean,
    feeding: LogFeedingScreenState.DataState.RegularFeeding,
    onVolumeChange: (FeedingDataType, String) -> Unit,
    onDurationClick: (FeedingDataType) -> Unit
) {
    // The text field background is set to the surface color so the input blends with the screen
    // instead of using the default filled-field background.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = PatternTheme.colors.surface
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (headerVisible) {
            FeedingDataHeader(type)
            Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            FormField(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.feeding_activity_volume)
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The volume is kept as the raw string from the state, and every edit is sent
                    // back as a string. KeyboardType.Number only picks the on-screen keyboard, so
                    // any parsing or checking of the value is left to the caller.
                    TextField(
                        value = feeding.volume,
                        onValueChange = { onVolumeChange(type, it) },
                        modifier = Modifier
                            .weight(1f)
                            .alignByBaseline(),
                        textStyle = PatternTheme.typography.body1
                            .copy(textAlign = TextAlign.Center),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        maxLines = 1,
                        colors = textFieldColors
                    )
                    Spacer(Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
                    Text(
                        text = stringResource(R.string.feeding_activity_units),
                        modifier = Modifier.alignByBaseline(),
                        color = PatternTheme.colors.onSurfaceEmphasisHigh,
                        style = PatternTheme.typography.body1
                    )
                }
            }
            Spacer(Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            FormField(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.feeding_schedule_duration)
            ) {
                // A null duration is shown as an empty string. Tapping the picker does not edit a
                // value here; it only reports which type's duration was tapped, and the caller
                // supplies the new duration through state.
                GenericPicker(
                    feeding.duration?.resolve() ?: "",
                    { onDurationClick(type) }
                )
            }
        }
    }
}

/**
 * Breast feeding has separate left and right durations instead of a volume. Each side has its own
 * click callback with no type argument, since only one breast section can exist.
 */
@Composable
private fun BreastFeedingData(
    feeding: LogFeedingScreenState.DataState.BreastFeeding,
    onLeftDurationClick: () -> Unit,
    onRightDurationClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FeedingDataHeader(FeedingDataType.Breast)
        Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            FormField(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.feeding_activity_left_duration)
            ) {
                // Each side shows its placeholder only when the state provides one. When the
                // duration is null, the picker receives an empty string, which leaves room for the
                // placeholder.
                GenericPicker(
                    feeding.leftDuration?.resolve() ?: "",
                    onLeftDurationClick,
                    placeholder = feeding.leftDurationPlaceholder?.resolve()
                )
            }
            Spacer(Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            FormField(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.feeding_activity_right_duration)
            ) {
                GenericPicker(
                    feeding.rightDuration?.resolve() ?: "",
                    onRightDurationClick,
                    placeholder = feeding.rightDurationPlaceholder?.resolve()
                )
            }
        }
    }
}

@Composable
private fun FeedingDataHeader(
    type: FeedingDataType
) {
    // Used as an expression, this when must cover every FeedingDataType, so adding a new type will
    // not compile until it is given an icon and a label here.
    val (iconId, labelId) = when (type) {
        FeedingDataType.Tube -> R.drawable.feeding_tube to R.string.feeding_activity_tube_feeding
        FeedingDataType.Bottle -> R.drawable.feeding_bottle to R.string.feeding_activity_bottle_feeding
        FeedingDataType.Breast -> R.drawable.feeding_breast to R.string.feeding_activity_breast_feeding
    }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon uses the same string as the visible label for its content description. It is
        // tinted with the title color so that icon and text match.
        Image(
            painter = painterResource(iconId),
            contentDescription = stringResource(labelId),
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(PatternTheme.colors.titleOnSurface)
        )
        Spacer(Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
        Text(
            text = stringResource(labelId),
            color = PatternTheme.colors.titleOnSurface,
            style = PatternTheme.typography.h7
        )
    }
}

// Previews

@Composable
private fun LogIndividualFeedingScreenPreview() {
    PatternTheme {

    }
}

@Composable
private fun LogContinuousFeedingScreenPreview() {
    PatternTheme {

    }
}
