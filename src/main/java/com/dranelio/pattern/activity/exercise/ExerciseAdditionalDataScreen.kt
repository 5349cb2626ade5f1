/*
 * Renders a scrolling form for the extra details of one exercise, driven entirely by an
 * ExerciseAdditionalDataScreenState and holding no state of its own. Each optional field (sets,
 * reps, intensity, duration, heart rate, notes) appears only when its key is present in
 * state.data, and it shows that entry's value and error. Every edit leaves through
 * onDataValueChange tagged with the field's Data key, so a field changes on screen only after the
 * caller writes the new string back into the state and recomposes. All values are strings:
 * intensity holds a list index and duration holds a count of seconds. A preview at the end builds
 * a state with every field filled.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.DropdownPicker
import com.dranelio.pattern.compose.widget.GenericPicker
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.util.DurationFormatter

import health.pattern.mobile.core.exercise.screen.ExerciseAdditionalDataScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.durationOfSeconds

/**
 * Stateless screen: the caller owns the state and every change to it, including whether the
 * intensity dropdown is open. The only input this screen reads directly is the text typed into
 * fields, and that text is forwarded untouched.
 */
@Composable
fun ExerciseAdditionalDataScreen(
    state: ExerciseAdditionalDataScreenState,
    onIntensityPickerExpandedChange: (Boolean) -> Unit,
    onDurationPickerClick: () -> Unit,
    onDataValueChange: (ExerciseAdditionalDataScreenState.Data, String) -> Unit,
    onNextClick: () -> Unit,
) {
    // The content scrolls vertically, so a long form with every field present still reaches the
    // Next button on small screens.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        Arrangement.Top,
        Alignment.Start
    ) {

        // A null name omits the title entirely, with no spacer left behind.
        state.name?.let { name ->
            Text(
                text = name,
                modifier = Modifier.fillMaxWidth(),
                color = PatternTheme.colors.titleOnSurface,
                textAlign = TextAlign.Center,
                style = PatternTheme.typography.h6
            )
        }

        // The spacer sits inside the let, so a missing position line leaves no gap. In the preview
        // this resolves to "2 of 3".
        state.positionInList?.let { positionInList ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            Text(
                text = positionInList.resolve(),
                modifier = Modifier.fillMaxWidth(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                textAlign = TextAlign.Center,
                style = PatternTheme.typography.h7
            )
        }

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        Text(
            text = state.prompt.resolve(),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.body1
        )

        // apply makes the entry's DataValue the receiver, so value and error below refer to the
        // Sets entry. A missing key skips both the spacer and the field.
        state.data[ExerciseAdditionalDataScreenState.Data.Sets]?.apply {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            FormField(
                label = stringResource(id = R.string.exercise_sets),
                error = error?.resolve(),
            ) {
                // remember keyed on onDataValueChange keeps one lambda instance across
                // recompositions until the caller passes a different callback. The Number keyboard
                // is only a hint: this code does not filter the text, so any string typed reaches
                // the callback. The "0" placeholder shows only while value is empty.
                OutlinedTextField(
                    value = value,
                    onValueChange = remember(onDataValueChange) {
                        { value: String ->
                            onDataValueChange(
                                ExerciseAdditionalDataScreenState.Data.Sets,
                                value
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = "0",
                            color = PatternTheme.colors.inactiveOnSurface,
                            style = PatternTheme.typography.inputText
                        )
                    },
                    textStyle = PatternTheme.typography.body1,
                    isError = error != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    maxLines = 1
                )
            }
        }

        // Same layout and behaviour as Sets, differing only in its label and in the Data key sent
        // with each edit.
        state.data[ExerciseAdditionalDataScreenState.Data.Reps]?.apply {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            FormField(
                label = stringResource(id = R.string.exercise_reps),
                error = error?.resolve()
            ) {
                OutlinedTextField(
                    value = value,
                    onValueChange = remember(onDataValueChange) {
                        { value: String ->
                            onDataValueChange(
                                ExerciseAdditionalDataScreenState.Data.Reps,
                                value
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = "0",
                            color = PatternTheme.colors.inactiveOnSurface,
                            style = PatternTheme.typography.inputText
                        )
                    },
                    textStyle = PatternTheme.typography.body1,
                    isError = error != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    maxLines = 1
                )
            }
        }

        state.data[ExerciseAdditionalDataScreenState.Data.Intensity]?.apply {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            FormField(
                label = stringResource(id = R.string.exercise_intensity),
                error = error?.resolve(),
            ) {
                // value stores the selected option's index as a string. An empty or non-numeric
                // value gives null, meaning no selection. In the preview, "1" selects "Medium"
                // from Low, Medium, High. A choice is sent back as option.toString(), so the round
                // trip keeps the same index. Open and closed are driven by
                // state.intensityPickerExpanded and reported through
                // onIntensityPickerExpandedChange.
                DropdownPicker(
                    expanded = state.intensityPickerExpanded,
                    options = state.intensities.map { it.resolve() },
                    selectedIndex = value.takeIf { it.isNotEmpty() }?.toIntOrNull(),
                    onExpandedChange = onIntensityPickerExpandedChange,
                    onSelectedIndexChange = remember(onDataValueChange) {
                        { option: Int ->
                            onDataValueChange(
                                ExerciseAdditionalDataScreenState.Data.Intensity,
                                option.toString()
                            )
                        }
                    },
                    isError = error != null,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        state.data[ExerciseAdditionalDataScreenState.Data.Duration]?.apply {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            FormField(
                label = stringResource(id = R.string.exercise_duration),
                error = error?.resolve()
            ) {
                GenericPicker(
                    text = when {
                        // A non-empty value must be whole seconds, because toLong throws on
                        // anything else. For example, "5400" becomes a 5400-second duration
                        // formatted as hours and minutes. An empty value shows blank text. Tapping
                        // only calls onDurationPickerClick, so the value changes through the
                        // caller, not here.
                        value.isNotEmpty() -> DurationFormatter.ofHoursAndMinutes.format(durationOfSeconds(value.toLong())).resolve()
                        else -> ""
                    },
                    onClick = onDurationPickerClick,
                    isError = error != null,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        // Heart rate uses the same DataValue entry but lays the text field next to a fixed bpm
        // unit label.
        state.data[ExerciseAdditionalDataScreenState.Data.HeartRate]?.apply {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            FormField(
                label = stringResource(id = R.string.exercise_heart_rate),
                error = error?.resolve()
            ) {
                // Modifier.Companion is the empty modifier, so the row adds no sizing of its own.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.Companion,
                ) {
                    // weight(1f) gives the field all the row width left after the unit label.
                    // alignByBaseline on both children lines up the typed number with the label
                    // text rather than their top edges.
                    OutlinedTextField(
                        value = value,
                        onValueChange = remember(onDataValueChange) {
                            { value: String ->
                                onDataValueChange(
                                    ExerciseAdditionalDataScreenState.Data.HeartRate,
                                    value
                                )
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .alignByBaseline(),
                        textStyle = PatternTheme.typography.body1,
                        isError = error != null,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        maxLines = 1
                    )
                    // The horizontal gap keeps the unit label from touching the field's outline.
                    Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
                    Text(
                        text = stringResource(id = R.string.hr_lc_bpm),
                        modifier = Modifier.alignByBaseline(),
                        color = PatternTheme.colors.onSurfaceEmphasisHigh,
                        style = PatternTheme.typography.body1
                    )
                }
            }
        }

        // Notes is not wrapped in FormField and sets no isError, so any error in its DataValue is
        // not shown. A centred prompt replaces the label.
        state.data[ExerciseAdditionalDataScreenState.Data.Notes]?.apply {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            Text(
                text = stringResource(id = R.string.exercise_notes_prompt),
                modifier = Modifier.fillMaxWidth(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                textAlign = TextAlign.Center,
                style = PatternTheme.typography.body1
            )
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            // No maxLines is set, so notes can wrap across lines within the fixed notesHeight box.
            OutlinedTextField(
                value = value,
                onValueChange = remember(onDataValueChange) {
                    { value: String ->
                        onDataValueChange(
                            ExerciseAdditionalDataScreenState.Data.Notes,
                            value
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(PatternTheme.metrics.size.notesHeight),
                textStyle = PatternTheme.typography.body1
            )
        }

        // Weighted spacer placed between the last field and the Next button.
        Spacer(modifier = Modifier.weight(1f))
        // Next only forwards onNextClick. This screen does no validation, and every error it shows
        // comes from the state.
        Button(
            onClick = onNextClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
        ) {
            Text(text = stringResource(id = com.dranelio.pattern.R.string.button_next))
        }
    }
}

/**
 * Design-time preview with no-op callbacks, so nothing in it responds to input.
 */
@Preview
@Composable
private fun ExerciseAdditionalDataScreenPreview() {
    PatternTheme {
        // Every Data key gets the value "1", so all six fields render. Intensity shows "Medium"
        // (index 1) and duration formats one second. Only Reps carries an error, so the preview
        // shows both error and normal styling.
        ExerciseAdditionalDataScreen(
            state = ExerciseAdditionalDataScreenState(
                context = ExerciseScreenContext.Individual(0),
                name = "Name",
                positionInList = StringResource.forString("2 of 3"),
                prompt = StringResource.forString("List which exercises you completed and any additional details"),
                intensityPickerExpanded = false,
                data = ExerciseAdditionalDataScreenState.Data.values().associateWith { field ->
                    ExerciseAdditionalDataScreenState.DataValue(
                        value = "1",
                        error = StringResource.forString("Error Message").takeIf { field == ExerciseAdditionalDataScreenState.Data.Reps }
                    )
                },
                intensities = listOf(
                    StringResource.forString("Low"),
                    StringResource.forString("Medium"),
                    StringResource.forString("High")
                )
            ),
            onIntensityPickerExpandedChange = {},
            onDurationPickerClick = {},
            onDataValueChange = { _, _ -> },
            onNextClick = {}
        )
    }
}
