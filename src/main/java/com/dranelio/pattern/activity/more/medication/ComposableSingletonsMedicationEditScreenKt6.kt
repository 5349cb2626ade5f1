/*
 * Builds one fixed MedicationEditScreenState from literal strings, indices, flags and nulls, and
 * passes it with twenty-one singleton callback objects to MedicationEditScreen, so the screen
 * draws from constant input alone. The state object is created again on every call, not kept
 * between recompositions. The only callback shown here, the Int and Boolean one, ignores its
 * arguments, so no user action changes what is displayed.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.runtime.Composable
import health.pattern.mobile.core.medication.screen.MedicationEditScreenState
import health.pattern.mobile.core.resource.StringResource

// Edit screen filled with sample data and no-op callbacks.
@Composable
internal fun Screen6() {
    // All arguments are positional, so their order must match the MedicationEditScreenState
    // constructor and the MedicationEditScreen parameters exactly. Several neighbours share a
    // type, such as the three zero Ints and the runs of false, so swapping them still compiles but
    // shows the wrong value.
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
                // Wraps the seven day labels, kept in order from Mon to Sun, as StringResource
                // values, so any lookup by index into this list depends on that order.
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
        ComposableSingletonsMedicationEditScreenKt62,
        ComposableSingletonsMedicationEditScreenKt63,
        ComposableSingletonsMedicationEditScreenKt64,
        ComposableSingletonsMedicationEditScreenKt65,
        ComposableSingletonsMedicationEditScreenKt66,
        ComposableSingletonsMedicationEditScreenKt67,
        ComposableSingletonsMedicationEditScreenKt68,
        ComposableSingletonsMedicationEditScreenKt6_9,
        ComposableSingletonsMedicationEditScreenKt610,
        ComposableSingletonsMedicationEditScreenKt611,
        ComposableSingletonsMedicationEditScreenKt612,
        ComposableSingletonsMedicationEditScreenKt613,
        ComposableSingletonsMedicationEditScreenKt614,
        ComposableSingletonsMedicationEditScreenKt615,
        ComposableSingletonsMedicationEditScreenKt616,
        ComposableSingletonsMedicationEditScreenKt617,
        ComposableSingletonsMedicationEditScreenKt618,
        ComposableSingletonsMedicationEditScreenKt619,
        ComposableSingletonsMedicationEditScreenKt620,
        ComposableSingletonsMedicationEditScreenKt621,
        ComposableSingletonsMedicationEditScreenKt622
    )
}
