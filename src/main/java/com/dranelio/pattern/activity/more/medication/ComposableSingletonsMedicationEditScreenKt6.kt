package com.dranelio.pattern.activity.more.medication

import androidx.compose.runtime.Composable
import health.pattern.mobile.core.medication.screen.MedicationEditScreenState
import health.pattern.mobile.core.resource.StringResource

// Edit screen filled with sample data and no-op callbacks.
@Composable
internal fun Screen6() {
    // Both the state and the callbacks are passed by position. The literals must follow
    // MedicationEditScreenState's constructor order, and the 21 singletons must match
    // MedicationEditScreen's parameter order and function types. A reordered argument of the same
    // type still compiles but misplaces the value. Every callback ignores its input, so
    // interacting with this screen never changes the shown state.
    MedicationEditScreen(
        MedicationEditScreenState(
            StringResource.forString("Medication Name"),
            false,
            listOf(StringResource.forString("Strength 1")),
            0,
            false,
            listOf(StringResource.forString("Dose 1")),
            0,
            false,
            listOf(StringResource.forString("Weekly")),
            0,
            listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun").map {
                // map keeps the literal order, so the labels stay Monday through Sunday.
                StringResource.forString(it)
            },
            setOf(1, 3),
            listOf(
                StringResource.forString("Morning"),
                StringResource.forString("Afternoon"),
                StringResource.forString("Custom")
            ),
            listOf(
                MedicationEditScreenState.DoseScheduleState.DayPart(
                    StringResource.forString("Dose 1"),
                    false,
                    0,
                    null,
                    null
                )
            ),
            "",
            null,
            "",
            null,
            null,
            MedicationEditScreenState.EditState.None,
            false,
            false,
            false,
            true
        ),
        ComposableSingletonsMedicationEditScreenKt6_2,
        ComposableSingletonsMedicationEditScreenKt6_3,
        ComposableSingletonsMedicationEditScreenKt6_4,
        ComposableSingletonsMedicationEditScreenKt6_5,
        ComposableSingletonsMedicationEditScreenKt6_6,
        ComposableSingletonsMedicationEditScreenKt6_7,
        ComposableSingletonsMedicationEditScreenKt6_8,
        ComposableSingletonsMedicationEditScreenKt6_9,
        ComposableSingletonsMedicationEditScreenKt6_10,
        ComposableSingletonsMedicationEditScreenKt6_11,
        ComposableSingletonsMedicationEditScreenKt6_12,
        ComposableSingletonsMedicationEditScreenKt6_13,
        ComposableSingletonsMedicationEditScreenKt6_14,
        ComposableSingletonsMedicationEditScreenKt6_15,
        ComposableSingletonsMedicationEditScreenKt6_16,
        ComposableSingletonsMedicationEditScreenKt6_17,
        ComposableSingletonsMedicationEditScreenKt6_18,
        ComposableSingletonsMedicationEditScreenKt6_19,
        ComposableSingletonsMedicationEditScreenKt6_20,
        ComposableSingletonsMedicationEditScreenKt6_21,
        ComposableSingletonsMedicationEditScreenKt6_22
    )
}
