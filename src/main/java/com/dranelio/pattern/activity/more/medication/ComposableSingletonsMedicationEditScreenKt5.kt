/*
 * Builds one fixed MedicationEditScreenState and draws MedicationEditScreen with it, wiring every
 * callback to a handler that does nothing. The state offers one option each for strength, dose,
 * frequency, color and shape. Every edit flag is false and editState is set to ScheduleOnly, while
 * archive, delete and save stay enabled and loading is off. Two handlers come from sibling
 * singleton objects that take an index and a Boolean; the rest are inline empty lambdas. Nothing
 * is read or stored, so each call renders the same screen.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.medication.screen.MedicationEditScreenState
import health.pattern.mobile.core.medication.screen.MedicationEditScreenState.DoseScheduleState
import health.pattern.mobile.core.medication.screen.MedicationEditScreenState.EditState
import health.pattern.mobile.core.medication.screen.MedicationEditScreenState.PillState
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.LocalTime

/**
 * A singleton whose invoke operator lets callers draw the screen by calling the object itself, as
 * in ComposableSingletonsMedicationEditScreenKt5(), which Kotlin resolves to invoke().
 */
internal object ComposableSingletonsMedicationEditScreenKt5 {
    /**
     * It carries the Composable annotation and calls MedicationEditScreen, so it can only be
     * called from a composable context; it takes no parameters and returns Unit.
     */
    @Composable
    operator fun invoke() {
        // Every index points at a real entry: strength, dose, frequency, color and shape each use
        // index 0 of a one-item list. The three dose slots use optionIndex 0, 1 and 2, which map
        // to Morning, Afternoon and Custom in dayPartOptions. Only the third slot, Custom, carries
        // a time: LocalTime.of(21, 0) is 21:00, which matches its 9:00 PM label. The frequency
        // text names three doses a day, matching the three slots. If an option list changes, these
        // indices must stay in range.
        MedicationEditScreen(
            state = MedicationEditScreenState(
                name = StringResource.forString("Medication Name"),
                canEditName = false,
                strengthOptions = listOf(
                    StringResource.forString("Strength 1"),
                ),
                strengthIndex = 0,
                canEditStrength = false,
                doseOptions = listOf(
                    StringResource.forString("Dose 1"),
                ),
                doseIndex = 0,
                canEditDose = false,
                frequencyOptions = listOf(
                    StringResource.forString("Three times per day"),
                ),
                frequencyIndex = 0,
                daysOfWeek = emptyList(),
                dayPartRecord = null,
                dayPartOptions = listOf(
                    StringResource.forString("Morning"),
                    StringResource.forString("Afternoon"),
                    StringResource.forString("Custom"),
                ),
                doseSchedule = listOf(
                    DoseScheduleState.DayPart(
                        label = StringResource.forString("Dose 1"),
                        enabled = false,
                        optionIndex = 0,
                        customTimeLabel = null,
                        localTime = null,
                    ),
                    DoseScheduleState.DayPart(
                        label = StringResource.forString("Dose 2"),
                        enabled = false,
                        optionIndex = 1,
                        customTimeLabel = null,
                        localTime = null,
                    ),
                    DoseScheduleState.DayPart(
                        label = StringResource.forString("Dose 3"),
                        enabled = false,
                        optionIndex = 2,
                        customTimeLabel = StringResource.forString("9:00 PM"),
                        localTime = LocalTime.of(21, 0),
                    ),
                ),
                note = "",
                service = null,
                prescriptionImageUrl = "",
                prescriptionContentDescription = null,
                pillState = PillState(
                    imageResource = ImageResource.forDrawableId(R.drawable.med_oval),
                    pillColor = ColorResource.forId(R.color.pillRed),
                    canEditColor = false,
                    colorOptions = listOf(StringResource.forString("Red")),
                    colorOptionIndex = 0,
                    canEditShape = false,
                    shapeOptions = listOf(
                        StringResource.forString("Oval"),
                    ),
                    shapeOptionIndex = 0,
                ),
                editState = EditState.ScheduleOnly,
                canArchive = true,
                canDelete = true,
                canSave = true,
                isLoading = false,
            ),
            onCloseClick = {},
            onStrengthExpandedChange = {},
            onStrengthOptionSelect = {},
            onDoseExpandedChange = {},
            onDoseOptionSelect = {},
            onFrequencyExpandedChange = {},
            onFrequencyOptionSelect = {},
            onDayOfWeekCheckedChange = ComposableSingletonsMedicationEditScreenKt58,
            onDoseEnabledChange = ComposableSingletonsMedicationEditScreenKt59,
            onDoseDayPartSelect = { _, _ -> },
            onDayPartRecommendedClick = {},
            onNoteChange = {},
            onPrescriptionNumberChange = {},
            onColorExpandedChange = {},
            onColorOptionChange = {},
            onShapeExpandedChange = {},
            onShapeOptionChange = {},
            onDiscardClick = {},
            onArchiveClick = {},
            onDeleteClick = {},
            onSaveClick = {},
        )
    }
}
