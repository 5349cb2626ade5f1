package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.DropdownPicker

// Feeding details section: form fields for feeding amount, calories,
// tube flush amount and notes.
@Composable
fun FeedingDetailsSection(
    state: FeedingEditViewModel.DetailsState,
    onFeedingAmountChange: (String) -> Unit,
    onCaloriesPickerExpandedChange: (Boolean) -> Unit,
    onCaloriesChange: (Int?) -> Unit,
    onTubeFlushAmountChange: (String) -> Unit,
    onNotesChange: (String) -> Unit,
) {
    // Every input takes enabled from state.editing, so the whole section is read-only outside edit
    // mode.
    Column(modifier = Modifier.padding(PatternTheme.metrics.margin.listSectionCardContent)) {
        FormField(
            label = stringResource(R.string.feeding_amount),
        ) {
            Row {
                // weight(1f) gives the field all width left over after the unit label.
                // alignByBaseline on both children lines the typed value up with the unit text,
                // even though the field is taller.
                OutlinedTextField(
                    value = state.feedingAmount,
                    onValueChange = onFeedingAmountChange,
                    modifier = Modifier.weight(1f).alignByBaseline(),
                    enabled = state.editing,
                    textStyle = PatternTheme.typography.body1,
                    placeholder = if (state.feedingAmountRequired) {
                        { Text(text = stringResource(R.string.required)) }
                    } else null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
                Text(
                    text = stringResource(R.string.feeding_volume_unit),
                    modifier = Modifier.alignByBaseline(),
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    style = PatternTheme.typography.body1,
                )
            }
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        FormField(
            label = stringResource(R.string.feeding_calories),
        ) {
            Row {
                // onCaloriesChange is wired to the picker's index-change callback, so the Int? it
                // gets is a position in caloriesValues as reported by the picker, not a calorie
                // amount.
                DropdownPicker(
                    expanded = state.caloriesPickerExpanded,
                    items = state.caloriesValues,
                    selectedIndex = state.caloriesSelectedIndex,
                    onExpandedChange = onCaloriesPickerExpandedChange,
                    onSelectedIndexChange = onCaloriesChange,
                    modifier = Modifier.weight(1f).alignByBaseline(),
                    enabled = state.editing,
                )
                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
                Text(
                    text = stringResource(R.string.feeding_calories_unit),
                    modifier = Modifier.alignByBaseline(),
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    style = PatternTheme.typography.body1,
                )
            }
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        FormField(label = stringResource(R.string.feeding_tube_flush_amount)) {
            Row {
                OutlinedTextField(
                    value = state.tubeFlushAmount,
                    onValueChange = onTubeFlushAmountChange,
                    modifier = Modifier.weight(1f).alignByBaseline(),
                    enabled = state.editing,
                    textStyle = PatternTheme.typography.body1,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
                Text(
                    text = stringResource(R.string.feeding_volume_unit),
                    modifier = Modifier.alignByBaseline(),
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    style = PatternTheme.typography.body1,
                )
            }
        }
        // The help caption appears only in edit mode. Its smaller relatedContent gap ties it to
        // the flush field above, and the distinctContent gap below applies either way.
        if (state.editing) {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            Text(
                text = stringResource(R.string.feeding_tube_flush_amount_help),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                style = PatternTheme.typography.caption,
            )
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        FormField(label = stringResource(R.string.notes_label)) {
            // Fixed height and no maxLines, unlike the other fields, so notes can span several
            // lines within the box.
            OutlinedTextField(
                value = state.notes,
                onValueChange = onNotesChange,
                modifier = Modifier.fillMaxWidth().height(PatternTheme.metrics.size.notesHeight),
                enabled = state.editing,
                textStyle = PatternTheme.typography.body1,
            )
        }
    }
}
