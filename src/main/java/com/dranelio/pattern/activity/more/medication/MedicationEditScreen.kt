/*
 * Renders the form for editing one medication entirely from a MedicationEditScreenState, and
 * reports every user action through callback parameters. It keeps no state of its own apart from
 * the remembered scroll position. Data flows one way: the caller owns the state, and the screen
 * reads names, option lists, selected indices, picker-expanded flags and error texts from it. Each
 * picker, toggle, text field or button only hands an index, flag or text back to the caller, which
 * must apply it and pass in a new state before anything on screen changes. The edit mode decides
 * which controls are enabled, and nullable or empty parts of the state decide which sections
 * appear at all. Three previews show the form set to daily, weekly and hourly frequencies.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.destructiveButtonColors
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.DropdownPicker
import com.dranelio.pattern.compose.widget.GenericPicker
import com.dranelio.pattern.compose.widget.ToggleButton
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.medication.screen.MedicationEditScreenState
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource

/**
 * Stateless screen: every control reads its value from state and writes only through the matching
 * callback, so a callback that does not produce a new state leaves the control unchanged. Pickers
 * are driven by index: the `...ExpandedChange` callbacks get the requested open or closed flag,
 * and the `...Change` callbacks get the chosen position in the option list shown for that picker.
 * Schedule callbacks also receive the position of the schedule in `state.doseSchedules`, so the
 * caller knows which row was touched.
 */
@Composable
fun MedicationEditScreen(
    state: MedicationEditScreenState,

    loadVariations: () -> Unit,

    onStrengthPickerExpandedChange: (expanded: Boolean) -> Unit,
    onStrengthChange: (index: Int) -> Unit,
    onDosePickerExpandedChange: (expanded: Boolean) -> Unit,
    onDoseChange: (index: Int) -> Unit,

    onFrequencyPickerExpandedChange: (expanded: Boolean) -> Unit,
    onFrequencyChange: (index: Int) -> Unit,
    onWeekdayCheckedChange: (index: Int, checked: Boolean) -> Unit,
    onSchedulePickerExpandedChange: (scheduleIndex: Int, expanded: Boolean) -> Unit,
    onScheduleChange: (scheduleIndex: Int, index: Int) -> Unit,
    onTimeClick: (scheduleIndex: Int) -> Unit,

    onInstructionsChange: (instructions: String) -> Unit,
    onReasonChange: (reason: String) -> Unit,

    onPillColorPickerExpandedChange: (expanded: Boolean) -> Unit,
    onPillColorChange: (index: Int) -> Unit,
    onPillShapePickerExpandedChange: (expanded: Boolean) -> Unit,
    onPillShapeChange: (index: Int) -> Unit,

    onSaveClick: () -> Unit,
    onIgnoreClick: () -> Unit,
    onDiscontinueClick: () -> Unit,
    onReactivateClick: () -> Unit,
) {
    // The constant key means `loadVariations` runs once when the screen enters composition, not on
    // each recomposition. It runs again only if the screen leaves composition and comes back.
    LaunchedEffect(true) {
        loadVariations()
    }

    // Splits the edit mode into two enable flags. Medication details (strength, dose,
    // instructions, reason and pill look) use `infoEditable`, and timing (frequency, weekdays,
    // schedules and times) uses `scheduleEditable`. For example, ScheduleOnly gives false to true,
    // so only the timing controls stay usable. Because the `when` is used as an expression with no
    // else branch, any new EditState value must be handled here or the code will not compile.
    val (infoEditable, scheduleEditable) = when (state.editState) {
        MedicationEditScreenState.EditState.All -> true to true
        MedicationEditScreenState.EditState.ScheduleOnly -> false to true
        MedicationEditScreenState.EditState.None -> false to false
    }

    // The whole form scrolls as one column, and surface colour and root margin are applied after
    // the scroll modifier. The order of sections below is the order on screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(color = PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The medication name is the centred heading; it is shown in every edit mode and cannot be
        // edited here.
        Text(
            text = state.name.resolve(),
            modifier = Modifier
                .fillMaxWidth(),
            color = PatternTheme.colors.titleOnSurface,
            style = PatternTheme.typography.h6,
            textAlign = TextAlign.Center,
        )

        // Copying the property into a local lets the compiler smart-cast it to non-null inside the
        // branch. It also fixes one value for both checks below.
        val strengthValues = state.strengthValues
        // Strength has three outcomes: a non-empty list shows the picker, null shows a progress
        // indicator in its place, and an empty list shows nothing. For example, `listOf()` fails
        // both conditions, so neither a spacer nor a picker is drawn.
        if (!strengthValues.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

            FormField(
                label = stringResource(id = R.string.strength)
            ) {
                DropdownPicker(
                    expanded = state.strengthPickerExpanded,
                    options = strengthValues.map { it.resolve() },
                    selectedIndex = state.strengthSelectedIndex,
                    onExpandedChange = onStrengthPickerExpandedChange,
                    onSelectedIndexChange = onStrengthChange,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = infoEditable
                )
            }
        } else if (strengthValues == null) {
            // The spacer is repeated in this branch so the indicator keeps the same gap above it
            // as the picker would have.
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

            // `align` here is the column's horizontal alignment for this one child, which
            // overrides the column's Start alignment to centre the indicator.
            CircularProgressIndicator(
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            )
        }

        // `doseValues` is read without a null check, so it is a non-null list; the dose picker is
        // hidden whenever that list is empty.
        if (state.doseValues.isNotEmpty()) {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

            FormField(
                label = stringResource(id = R.string.dose_amount)
            ) {
                DropdownPicker(
                    expanded = state.dosePickerExpanded,
                    options = state.doseValues.map { it.resolve() },
                    selectedIndex = state.doseSelectedIndex,
                    onExpandedChange = onDosePickerExpandedChange,
                    onSelectedIndexChange = onDoseChange,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = infoEditable
                )
            }
        }

        // Frequency is always shown and follows `scheduleEditable`, unlike strength and dose,
        // which follow `infoEditable`.
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        FormField(
            label = stringResource(id = R.string.frequency),
        ) {
            // `selectedIndex` is a position in `state.frequencyValues`. The weekly preview, for
            // example, passes 1 to select its second entry.
            DropdownPicker(
                expanded = state.frequencyPickerExpanded,
                options = state.frequencyValues.map { it.resolve() },
                selectedIndex = state.frequencySelectedIndex,
                onExpandedChange = onFrequencyPickerExpandedChange,
                onSelectedIndexChange = onFrequencyChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = scheduleEditable
            )
        }

        // The weekday row appears only when `weekdaySelectedIndices` is non-null. An empty set
        // still draws the row, with every day unchecked, while null hides it entirely.
        state.weekdaySelectedIndices?.let { weekdaySelectedIndices ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(space = PatternTheme.metrics.spacing.relatedContent.horizontal),
            ) {
                // Draws one toggle per entry of `weekdayValues`, and a day is checked when its
                // position is in the selected set. With `setOf(1, 3)` from the weekly preview, the
                // second and fourth toggles are checked. Equal weights give every toggle the same
                // width across the row. Positions in the set that have no matching entry in
                // `weekdayValues` are never drawn.
                state.weekdayValues.forEachIndexed { index, weekday ->
                    val checked = weekdaySelectedIndices.contains(index)

                    // A tap passes the day's position and the new checked flag to the caller; the
                    // toggle itself does not change the set.
                    ToggleButton(
                        icon = null,
                        text = weekday.resolve(),
                        checked = checked,
                        onCheckedChange = { onWeekdayCheckedChange(index, it) },
                        modifier = Modifier
                            .weight(weight = 1f),
                        enabled = scheduleEditable,
                    )
                }
            }
        }

        // Each schedule gets a leading spacer before the `when`, so a schedule of another subtype,
        // which the else branch skips, still adds vertical space. The loop index is what the
        // schedule callbacks receive.
        state.doseSchedules.forEachIndexed { index, doseSchedule ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

            // DayPart shows a part-of-day picker with an optional time beside it, and Time shows
            // only a full-width time picker.
            when (doseSchedule) {
                is MedicationEditScreenState.DoseScheduleState.DayPart -> Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // A weight of 2 against the time field's weight of 1 gives the picker two
                    // thirds of the row's width. When `time` is null the picker is the only
                    // weighted child, so it takes the whole row.
                    FormField(
                        modifier = Modifier
                            .weight(2f),
                        label = doseSchedule.title.resolve(),
                    ) {
                        // Every DayPart row offers the same shared `state.scheduleValues` list,
                        // while the expanded flag and the selected position come from that
                        // schedule's own state. The lambdas add the schedule's position to the
                        // picker's value before calling back.
                        DropdownPicker(
                            expanded = doseSchedule.pickerExpanded,
                            options = state.scheduleValues.map { it.resolve() },
                            selectedIndex = doseSchedule.pickerSelectedIndex,
                            onExpandedChange = { expanded ->
                                onSchedulePickerExpandedChange(index, expanded)
                            },
                            onSelectedIndexChange = { selectedIndex ->
                                onScheduleChange(index, selectedIndex)
                            },
                            enabled = scheduleEditable
                        )
                    }

                    // The time field appears only when this DayPart schedule has a time value, and
                    // a tap reports the schedule's position through `onTimeClick`.
                    doseSchedule.time?.let { time ->
                        Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))

                        FormField(
                            modifier = Modifier
                                .weight(1f),
                            label = stringResource(id = R.string.schedule_event_time),
                        ) {
                            // GenericPicker shows the already-formatted time text. Choosing a new
                            // time happens outside this screen, through the caller's handling of
                            // `onTimeClick`.
                            GenericPicker(
                                text = time.resolve(),
                                onClick = {
                                    onTimeClick(index)
                                },
                                enabled = scheduleEditable,
                            )
                        }
                    }
                }

                is MedicationEditScreenState.DoseScheduleState.Time -> FormField(
                    label = doseSchedule.title.resolve()
                ) {
                    // Like the DayPart time field, this reports only the schedule's position; the
                    // hourly preview shows one such row reading 8:00 PM.
                    GenericPicker(
                        text = doseSchedule.time.resolve(),
                        onClick = {
                            onTimeClick(index)
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        enabled = scheduleEditable
                    )
                }

                else -> {
                    // Do nothing
                }
            }
        }

        // Instructions and reason are always shown, with an error line read from state. A null
        // error passes null to FormField, while a non-null one is resolved first.
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        FormField(
            label = stringResource(id = R.string.instructions),
            error = state.instructionsError?.resolve(),
            errorStyle = PatternTheme.typography.caption
        ) {
            // A controlled field: it shows `state.instructions`, so typed text stays only if the
            // caller writes the new value back into the state. The field is single-line and
            // follows `infoEditable`.
            OutlinedTextField(
                value = state.instructions,
                onValueChange = onInstructionsChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = infoEditable,
                textStyle = PatternTheme.typography.body1,
                singleLine = true,
            )
        }

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        // Same pattern as instructions, but bound to `state.reason`, `reasonError` and
        // `onReasonChange`.
        FormField(
            label = stringResource(id = R.string.reason),
            error = state.reasonError?.resolve(),
            errorStyle = PatternTheme.typography.caption
        ) {
            OutlinedTextField(
                value = state.reason,
                onValueChange = onReasonChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = infoEditable,
                textStyle = PatternTheme.typography.body1,
                singleLine = true,
            )
        }

        // The pill section, made of an image plus colour and shape pickers, is omitted when
        // `pillState` is null.
        state.pillState?.let { pillState ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
            ) {
                // When a colour is set, the tint uses Modulate, which multiplies the drawable's
                // pixels by that colour. When the colour is null, no filter is applied and the
                // drawable is drawn with its own colours.
                val color = pillState.color
                val colorFilter = color?.let {
                    ColorFilter.tint(color = Color(it.resolve()), blendMode = BlendMode.Modulate)
                }

                // The drawable from `pillState.image` is wrapped as a Painter. Because size is
                // applied before padding, the box is 40 dp square but the image is drawn in the
                // top 40 by 30 dp. With the row aligned to Bottom, that leaves the image 10 dp
                // above the row's bottom edge.
                Image(
                    painter = rememberDrawablePainter(drawable = pillState.image.resolve()),
                    contentDescription = null,
                    modifier = Modifier
                        .size(size = 40.dp)
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 10.dp,
                        ),
                    colorFilter = colorFilter,
                )

                // The gaps use the related-content spacing. After the 40 dp image, the colour and
                // shape pickers split the rest of the width evenly, since both have weight 1.
                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))

                FormField(
                    modifier = Modifier
                        .weight(1f),
                    label = stringResource(id = R.string.pill_color),
                ) {
                    // The options and selection come from `pillState`, while the callbacks are the
                    // screen-level pill colour ones.
                    DropdownPicker(
                        expanded = pillState.colorPickerExpanded,
                        options = pillState.colorValues.map { it.resolve() },
                        selectedIndex = pillState.colorSelectedIndex,
                        onExpandedChange = onPillColorPickerExpandedChange,
                        onSelectedIndexChange = onPillColorChange,
                        enabled = infoEditable
                    )
                }

                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))

                FormField(
                    modifier = Modifier
                        .weight(1f),
                    label = stringResource(id = R.string.pill_shape),
                ) {
                    // This picker mirrors the colour picker, using the shape list, the shape
                    // selection and the shape callbacks.
                    DropdownPicker(
                        expanded = pillState.shapePickerExpanded,
                        options = pillState.shapeValues.map { it.resolve() },
                        selectedIndex = pillState.shapeSelectedIndex,
                        onExpandedChange = onPillShapePickerExpandedChange,
                        onSelectedIndexChange = onPillShapeChange,
                        enabled = infoEditable
                    )
                }
            }
        }

        // Sits between the form and the buttons, above the action buttons.
        Spacer(modifier = Modifier.weight(weight = 1f))

        // Records whether the save or reactivate button has already been placed. The first of
        // save, reactivate and discontinue gets the `buttonStripTop` gap and each later one gets
        // the narrower `buttonStrip` gap. The ignore block below does not read or set this flag.
        // For example, with `canSave` and `canDiscontinue` both true, save gets `buttonStripTop`
        // and discontinue gets `buttonStrip.vertical`.
        var showSpacer = false

        // Ignore is an outlined button followed by a centred caption. It has its own
        // `buttonStripTop` gap, separate from the save, reactivate and discontinue sequence.
        if (state.canIgnore) {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))

            OutlinedButton(
                onClick = onIgnoreClick,
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(id = R.string.ignore_medication),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = PatternTheme.colors.onSurface
                )
            }

            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

            Text(
                text = stringResource(id = R.string.ignored_medication_info),
                modifier = Modifier
                    .fillMaxWidth(),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                textAlign = TextAlign.Center,
                style = PatternTheme.typography.caption,
            )
        }

        // Save comes first in the sequence, so when it is shown it always takes the
        // `buttonStripTop` gap and sets the flag.
        if (state.canSave) {
            if (showSpacer) {
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))
            } else {
                showSpacer = true
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))
            }

            Button(
                onClick = onSaveClick,
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(id = R.string.save_medication),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // Reactivate gets the smaller gap only if save was drawn above it. Otherwise it becomes
        // the first button and sets the flag.
        if (state.canReactivate) {
            if (showSpacer) {
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))
            } else {
                showSpacer = true
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))
            }

            Button(
                onClick = onReactivateClick,
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(id = R.string.medication_reactivate),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // Discontinue is last, so nothing reads the flag after it, and this branch does not set
        // it. It uses the destructive button colours, unlike save and reactivate.
        if (state.canDiscontinue) {
            if (showSpacer) {
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))
            } else {
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))
            }

            Button(
                onClick = onDiscontinueClick,
                modifier = Modifier
                    .fillMaxWidth(),
                colors = destructiveButtonColors()
            ) {
                Text(
                    text = stringResource(id = R.string.discontinue_medication),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Daily preview: frequency position 0, with no weekday set or dose schedules passed, so those take
 * the state's defaults. It sets `canSave` and `canDiscontinue` to true, so two buttons show, and
 * an empty `instructions` with `instructionsError` set shows the error under that field.
 */
@Composable
@Preview(showBackground = true)
private fun MedicationEditScreenDailyPreview() {
    PatternTheme {
        // All callbacks are empty lambdas, so taps in the preview change nothing, and
        // `loadVariations` does nothing when the LaunchedEffect runs it.
        MedicationEditScreen(
            state = MedicationEditScreenState(
                name = StringResource.forString("Sumatriptan"),
                canSave = true,
                canDiscontinue = true,
                editState = MedicationEditScreenState.EditState.All,
                strengthValues = listOf(
                    StringResource.forString("25 mg"),
                    StringResource.forString("50 mg"),
                    StringResource.forString("100 mg"),
                ),
                strengthSelectedIndex = 1,
                doseValues = listOf(
                    StringResource.forString("0.5"),
                    StringResource.forString("1"),
                    StringResource.forString("1.5"),
                    StringResource.forString("2"),
                ),
                frequencyValues = listOf(
                    StringResource.forId(R.string.daily_as_needed),
                    StringResource.forId(R.string.weekly),
                    StringResource.forId(R.string.hourly),
                ),
                frequencySelectedIndex = 0,
                weekdayValues = listOf(
                    StringResource.forString("S"),
                    StringResource.forString("M"),
                    StringResource.forString("T"),
                    StringResource.forString("W"),
                    StringResource.forString("T"),
                    StringResource.forString("F"),
                    StringResource.forString("S"),
                ),
                scheduleValues = listOf(
                    StringResource.forId(R.string.schedule_time_of_day_morning),
                    StringResource.forId(R.string.schedule_time_of_day_afternoon),
                    StringResource.forId(R.string.schedule_time_of_day_evening),
                    StringResource.forId(R.string.schedule_time_of_day_night),
                ),
                instructions = "",
                instructionsError = StringResource.forId(R.string.invalid_field_empty),
                pillState = MedicationEditScreenState.PillState(
                    colorValues = listOf(
                        StringResource.forString("White"),
                    ),
                    colorSelectedIndex = 0,
                    shapeValues = listOf(
                        StringResource.forId(R.string.pill_shape_round),
                    ),
                    shapeSelectedIndex = 0,
                    image = ImageResource.forDrawableId(R.drawable.pill_round_vector),
                    color = ColorResource.forColor(0x00000000),
                ),
            ),
            loadVariations = { },
            onStrengthPickerExpandedChange = { },
            onStrengthChange = {},
            onDosePickerExpandedChange = { },
            onDoseChange = {},
            onFrequencyPickerExpandedChange = { },
            onFrequencyChange = {},
            onWeekdayCheckedChange = { _, _ -> },
            onSchedulePickerExpandedChange = { _, _ -> },
            onScheduleChange = { _, _ ->  },
            onTimeClick = {},
            onInstructionsChange = {},
            onPillColorPickerExpandedChange = {},
            onPillColorChange = {},
            onPillShapePickerExpandedChange = {},
            onPillShapeChange = {},
            onSaveClick = { },
            onIgnoreClick = { },
            onDiscontinueClick = { },
            onReactivateClick = { },
            onReasonChange = { },
        )
    }
}

/**
 * Weekly preview: frequency position 1, with `weekdaySelectedIndices = setOf(1, 3)`, so the
 * weekday row appears with the second and fourth days checked. `canDiscontinue` is false, so only
 * the save button shows.
 */
@Composable
@Preview(showBackground = true)
private fun MedicationEditScreenWeeklyPreview() {
    PatternTheme {
        // The state matches the daily preview except for the frequency position, the weekday set
        // and `canDiscontinue`. Differences in the rendering therefore come from those fields
        // alone.
        MedicationEditScreen(
            state = MedicationEditScreenState(
                name = StringResource.forString("Sumatriptan"),
                canSave = true,
                canDiscontinue = false,
                editState = MedicationEditScreenState.EditState.All,
                strengthValues = listOf(
                    StringResource.forString("25 mg"),
                    StringResource.forString("50 mg"),
                    StringResource.forString("100 mg"),
                ),
                strengthSelectedIndex = 1,
                doseValues = listOf(
                    StringResource.forString("0.5"),
                    StringResource.forString("1"),
                    StringResource.forString("1.5"),
                    StringResource.forString("2"),
                ),
                frequencyValues = listOf(
                    StringResource.forId(R.string.daily_as_needed),
                    StringResource.forId(R.string.weekly),
                    StringResource.forId(R.string.hourly),
                ),
                frequencySelectedIndex = 1,
                weekdaySelectedIndices = setOf(1, 3),
                weekdayValues = listOf(
                    StringResource.forString("S"),
                    StringResource.forString("M"),
                    StringResource.forString("T"),
                    StringResource.forString("W"),
                    StringResource.forString("T"),
                    StringResource.forString("F"),
                    StringResource.forString("S"),
                ),
                scheduleValues = listOf(
                    StringResource.forId(R.string.schedule_time_of_day_morning),
                    StringResource.forId(R.string.schedule_time_of_day_afternoon),
                    StringResource.forId(R.string.schedule_time_of_day_evening),
                    StringResource.forId(R.string.schedule_time_of_day_night),
                ),
                instructions = "",
                instructionsError = StringResource.forId(R.string.invalid_field_empty),
                pillState = MedicationEditScreenState.PillState(
                    colorValues = listOf(
                        StringResource.forString("White"),
                    ),
                    colorSelectedIndex = 0,
                    shapeValues = listOf(
                        StringResource.forId(R.string.pill_shape_round),
                    ),
                    shapeSelectedIndex = 0,
                    image = ImageResource.forDrawableId(R.drawable.pill_round_vector),
                    color = ColorResource.forColor(0x00000000),
                ),
            ),
            loadVariations = { },
            onStrengthPickerExpandedChange = { },
            onStrengthChange = {},
            onDosePickerExpandedChange = { },
            onDoseChange = {},
            onFrequencyPickerExpandedChange = { },
            onFrequencyChange = {},
            onWeekdayCheckedChange = { _, _ -> },
            onSchedulePickerExpandedChange = { _, _ -> },
            onScheduleChange = { _, _ ->  },
            onTimeClick = {},
            onInstructionsChange = {},
            onPillColorPickerExpandedChange = {},
            onPillColorChange = {},
            onPillShapePickerExpandedChange = {},
            onPillShapeChange = {},
            onSaveClick = { },
            onIgnoreClick = { },
            onDiscontinueClick = { },
            onReactivateClick = { },
            onReasonChange = { },
        )
    }
}

/**
 * Hourly preview: frequency position 2 and a single Time dose schedule. This exercises the
 * full-width time picker branch of the schedule loop, with the save button as the only action.
 */
@Composable
@Preview(showBackground = true)
private fun MedicationEditScreenHourlyPreview() {
    PatternTheme {
        // The single entry in `doseSchedules` has position 0, which is the index `onTimeClick`
        // would receive if the callback were not empty here.
        MedicationEditScreen(
            state = MedicationEditScreenState(
                name = StringResource.forString("Sumatriptan"),
                canSave = true,
                canDiscontinue = false,
                editState = MedicationEditScreenState.EditState.All,
                strengthValues = listOf(
                    StringResource.forString("25 mg"),
                    StringResource.forString("50 mg"),
                    StringResource.forString("100 mg"),
                ),
                strengthSelectedIndex = 1,
                doseValues = listOf(
                    StringResource.forString("0.5"),
                    StringResource.forString("1"),
                    StringResource.forString("1.5"),
                    StringResource.forString("2"),
                ),
                frequencyValues = listOf(
                    StringResource.forId(R.string.daily_as_needed),
                    StringResource.forId(R.string.weekly),
                    StringResource.forId(R.string.hourly),
                ),
                frequencySelectedIndex = 2,
                weekdayValues = listOf(
                    StringResource.forString("S"),
                    StringResource.forString("M"),
                    StringResource.forString("T"),
                    StringResource.forString("W"),
                    StringResource.forString("T"),
                    StringResource.forString("F"),
                    StringResource.forString("S"),
                ),
                scheduleValues = listOf(
                    StringResource.forId(R.string.schedule_time_of_day_morning),
                    StringResource.forId(R.string.schedule_time_of_day_afternoon),
                    StringResource.forId(R.string.schedule_time_of_day_evening),
                    StringResource.forId(R.string.schedule_time_of_day_night),
                ),
                doseSchedules = listOf(
                    MedicationEditScreenState.DoseScheduleState.Time(
                        title = StringResource.forId(R.string.time),
                        time = StringResource.forString("8:00 PM"),
                    ),
                ),
                instructions = "",
                instructionsError = StringResource.forId(R.string.invalid_field_empty),
                pillState = MedicationEditScreenState.PillState(
                    colorValues = listOf(
                        StringResource.forString("White"),
                    ),
                    colorSelectedIndex = 0,
                    shapeValues = listOf(
                        StringResource.forId(R.string.pill_shape_round),
                    ),
                    shapeSelectedIndex = 0,
                    image = ImageResource.forDrawableId(R.drawable.pill_round_vector),
                    color = ColorResource.forColor(0x00000000),
                ),
            ),
            loadVariations = { },
            onStrengthPickerExpandedChange = { },
            onStrengthChange = {},
            onDosePickerExpandedChange = { },
            onDoseChange = {},
            onFrequencyPickerExpandedChange = { },
            onFrequencyChange = {},
            onWeekdayCheckedChange = { _, _ -> },
            onSchedulePickerExpandedChange = { _, _ -> },
            onScheduleChange = { _, _ ->  },
            onTimeClick = {},
            onInstructionsChange = {},
            onPillColorPickerExpandedChange = {},
            onPillColorChange = {},
            onPillShapePickerExpandedChange = {},
            onPillShapeChange = {},
            onSaveClick = { },
            onIgnoreClick = { },
            onDiscontinueClick = { },
            onReactivateClick = { },
            onReasonChange = { },
        )
    }
}
